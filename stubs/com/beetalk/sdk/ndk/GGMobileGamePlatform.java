/*
 * Stand-in for the platform's sign-in and sharing SDK (its game entry point), not rebuilt: it logs
 * what it is given.
 */
package com.beetalk.sdk.ndk;

import android.app.Activity;
import android.util.Log;

public class GGMobileGamePlatform {

    private static final String TAG = "GGMobileGamePlatform";

    public static void initialize(Activity a) {
        Log.i(TAG, "initialize " + a.getLocalClassName());
    }

    public static void setApplicationId(String id) {
        Log.i(TAG, "setApplicationId " + id);
    }
}
