/*
 * Static helpers that write debug and error lines to the Android log under one shared tag, passing
 * a null message on as the text "null", and return random UUID strings.
 */
package com.bridera.deepxwallpaper.Utils;

import android.util.Log;

import java.util.UUID;

public class Utils {
    private static final String TAG = "DeepX";

    public static void Log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void eLog(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }
}
