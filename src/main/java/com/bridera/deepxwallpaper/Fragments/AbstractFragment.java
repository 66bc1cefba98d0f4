package com.bridera.deepxwallpaper.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bridera.deepxwallpaper.Activitys.MyApplication;
import com.bridera.deepxwallpaper.Adapters.AdapterWallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of wallpapers loaded from the API: getUrl() is requested with getMethod() and
 * getRequest() as its body, the list is cleared and filled from the reply through dataClear and
 * dataInsert, and the adapter is told. The data loads when the view is created, unless
 * initLoadData says it has loaded already.
 */
public abstract class AbstractFragment extends Fragment {
    protected AdapterWallpaper adapter;
    protected boolean initLoadData = false;

    protected abstract Integer getLayout();

    protected abstract String getUrl();

    protected abstract JSONArray getRequest();

    protected abstract void dataInsert(JSONObject jsonObject);

    protected abstract void dataClear();

    protected abstract int getMethod();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        if (!initLoadData) loadData();
        return view;
    }

    protected void loadData() {
        final String url = getUrl();
        JsonArrayRequest request = new JsonArrayRequest(getMethod(), url, getRequest(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        initLoadData = true;
                        dataClear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                dataInsert(response.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The reply is the first page: the carousel opened from this list goes on from page 2.
                        adapter.request = url;
                        adapter.page = 2;
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.Log("load failed: " + url + " " + error);
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
