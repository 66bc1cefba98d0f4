package com.bridera.deepxwallpaper.Utils;

/**
 * Runnable that requests one ad of its type from step 0, for posting as a delayed load.
 */
class LoadAdRunnable implements Runnable {
    final AdManager adManager;
    final String type;

    LoadAdRunnable(AdManager adManager, String type) {
        this.adManager = adManager;
        this.type = type;
    }

    @Override
    public void run() {
        this.adManager.loadAd(this.type);
    }
}
