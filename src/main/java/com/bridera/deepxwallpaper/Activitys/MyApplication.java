/*
 * Holds the app-wide Volley queue and gives this install a lasting user id. onCreate reads the id
 * from the "user" preferences, or makes and stores one, and copies it into
 * Constant.DATA_USER_UUID. sendVoteRequest and any other caller post through the one shared queue.
 */
package com.bridera.deepxwallpaper.Activitys;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app class: holds the Volley queue and this install's user id.
 */
public class MyApplication extends Application {
    private static MyApplication INSTANCE;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns this object only once this line has run; before that the static is
        // null.
        INSTANCE = this;
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        // The id is made once per install and later launches reuse the stored value, so
        // DATA_USER_UUID stays the same from run to run.
        if (!prefs.contains("uuid")) prefs.edit().putString("uuid", Utils.uuid()).apply();
        Constant.DATA_USER_UUID = prefs.getString("uuid", "");
    }

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built on the first request and shared by every later one.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /** Posts {"uuid", "type"} to a vote URL (like or share); the reply is not used. */
    public void sendVoteRequest(String url, String uuid, String type) {
        JSONObject body = new JSONObject();
        try {
            body.put("uuid", uuid);
            body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body, null, null));
    }
}
