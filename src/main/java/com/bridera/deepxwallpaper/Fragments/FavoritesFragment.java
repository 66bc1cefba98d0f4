/*
 * Shows the user's locally stored favorite wallpapers by fetching their records from the server.
 * It gives AbstractFragment the layout, URL, POST method and a JSON body listing the favorite
 * uuids from DBHelper, and fills the list shared with its AdapterWallpaper through dataInsert and
 * dataClear.
 */
package com.bridera.deepxwallpaper.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.bridera.deepxwallpaper.Adapters.AdapterWallpaper;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.DBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends AbstractFragment {

    DBHelper dbHelper;
    public ArrayList<Object> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dbHelper = DBHelper.getInstance(getContext());
        arrayList = new ArrayList<>();
        // adapter and initLoadData are set before super.onCreateView runs; the adapter shares
        // arrayList, so inserts and clears here change what it shows.
        adapter = new AdapterWallpaper(getActivity(),arrayList);
        initLoadData = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Integer getLayout() {
        return R.layout.fragment_favorites;
    }

    @Override
    protected String getUrl() {
        // The timestamp makes every URL distinct; the user uuid is appended as a further query
        // parameter.
        return Constant.URL_API_WALLPAPERS_FAVORITES + "&rand=" + System.currentTimeMillis()+"&uuid=" + Constant.DATA_USER_UUID;
    }

    @Override
    protected JSONArray getRequest() {
        // Body is an array of {"uuid": ...} objects, one per favorite; with no favorites it is an
        // empty array.
        JSONArray array = new JSONArray();
        ArrayList<String> mList = dbHelper.getFavorites();
        for(int i = 0; i < mList.size(); i++){
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("uuid", mList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(mObj);
        }
        return array;
    }

    @Override
    protected void dataInsert(JSONObject jsonObject) {
        // An object that fails to parse is logged and skipped, leaving the rest of the list
        // intact.
        try {
            arrayList.add(new Wallpaper(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dataClear() {
        arrayList.clear();
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

}
