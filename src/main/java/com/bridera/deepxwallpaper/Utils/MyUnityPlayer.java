/*
 * Subclasses UnityPlayer with only a constructor that passes the Context through.
 */
package com.bridera.deepxwallpaper.Utils;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(Context context) {
        super(context);
    }
}
