package ru.symevo.alchemy;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad banner service, which is not rebuilt here: it shows no ad and only logs
 * that a banner was asked for.
 */
public class Ads {

    public static void showBanner(Activity activity) {
        Log.d("my_log", "Ads[showBanner] " + activity.getClass().getSimpleName());
    }
}
