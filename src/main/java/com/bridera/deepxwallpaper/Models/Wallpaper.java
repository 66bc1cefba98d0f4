/*
 * Builds a Wallpaper from one object of the API's JSON reply. It is Serializable so it can be
 * passed whole as an Intent extra.
 */
package com.bridera.deepxwallpaper.Models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One wallpaper as the API serves it.
 */
public class Wallpaper implements Serializable {
    public String uuid;
    public String likes;
    public boolean isPremium;
    public boolean isPremiumLock;
    public String preview_image_list;
    public String preview_image_video;
    public String preview_image_small;
    public String preview_video;

    public Wallpaper(JSONObject json) throws JSONException {
        // uuid is the only required key: a missing one throws JSONException. Every other key falls
        // back instead: likes to "0", the flags to false and the URLs to "".
        uuid = json.getString("uuid");
        likes = json.optString("likes", "0");
        isPremium = json.optBoolean("premium");
        isPremiumLock = json.optBoolean("premium_lock");
        preview_image_list = json.optString("preview_image_list");
        preview_image_video = json.optString("preview_image_video");
        preview_image_small = json.optString("preview_image_small");
        preview_video = json.optString("preview_video");
    }
}
