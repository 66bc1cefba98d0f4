package com.bridera.deepxwallpaper.Utils;

import com.bridera.deepxwallpaper.Config;

public class Constant {
    public static final String URL_API_BACKGROUNDS = Config.API_URL + "/wallpapers?type=background";
    public static final String URL_API_WALLPAPERS_FAVORITES = Config.API_URL + "/favorites?type=background";
    public static final String URL_API_VOTE_LIKE = Config.API_URL + "/vote/like";
    public static final String URL_API_VOTE_SHARE = Config.API_URL + "/vote/share";

    /** This install's user id, set by MyApplication. */
    public static String DATA_USER_UUID = "";
    /** Premium state: nothing in this build sets them. */
    public static boolean NO_ADS = false;
    public static boolean NO_LOCK = false;
    /** Set when the user leaves the preview; the carousel shows the back ad and clears it. */
    public static boolean SHOW_BACK_ADS = false;
}
