/*
 * Stand-in for the attribution SDK, a tracking service that is not rebuilt: it logs what it is
 * given.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static String key;
    private static String currencyCode;

    public static void setAppsFlyerKey(String appsFlyerKey) {
        key = appsFlyerKey;
        Log.i(TAG, "setAppsFlyerKey " + appsFlyerKey);
    }

    public static void setCurrencyCode(String code) {
        currencyCode = code;
        Log.i(TAG, "setCurrencyCode " + code);
    }

    public static void sendTracking(Context context) {
        Log.i(TAG, "sendTracking " + context.getPackageName() + " key=" + key + " currency=" + currencyCode);
    }
}
