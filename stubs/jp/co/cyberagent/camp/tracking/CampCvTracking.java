/*
 * Stand-in for the conversion tracking SDK, whose tracking server is not rebuilt: it keeps the
 * config it is given and logs each call with what it was given; whether a browser was launched and
 * the uuid it made stay in the app's preferences.
 */
package jp.co.cyberagent.camp.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class CampCvTracking {

    private static final String TAG = "CampCvTracking";
    private static final String PREFERENCES = "camp_cv_tracking";
    private static String clientId;
    private static String applicationId;
    private static String endpoint;
    private static String actionEndpoint;
    private static boolean advertisingEnabled = true;

    public static void setConfigData(Activity activity, String client, String application, String cvEndpoint, String actionCvEndpoint) {
        clientId = client;
        applicationId = application;
        endpoint = cvEndpoint;
        actionEndpoint = actionCvEndpoint;
        Log.i(TAG, "setConfigData " + clientId + " " + applicationId + " " + endpoint + " " + actionEndpoint);
    }

    private static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void launch(Activity activity, String what, Map<String, String> options) {
        preferences(activity).edit().putBoolean("launched", true).apply();
        Log.i(TAG, what + " " + actionEndpoint + " options=" + options);
    }

    public static void launchBrowserForLtvTracking(Activity activity) {
        launch(activity, "launchBrowserForLtvTracking", null);
    }

    public static void launchBrowserForSendAction(Activity activity) {
        launch(activity, "launchBrowserForSendAction", null);
    }

    public static void launchBrowserForSendActionWithOptions(Activity activity, Map<String, String> options) {
        launch(activity, "launchBrowserForSendActionWithOptions", options);
    }

    public static void sendConversion(Activity activity, int cvid) {
        sendConversionWithOptions(activity, cvid, null);
    }

    public static void sendConversionWithOptions(Activity activity, int cvid, Map<String, String> options) {
        Log.i(TAG, "sendConversion cvid=" + cvid + " options=" + options + " to " + endpoint
                + " client=" + clientId + " app=" + applicationId + " advertising=" + advertisingEnabled);
    }

    public static void setAdvertisingEnabled(Activity activity, boolean enabled) {
        advertisingEnabled = enabled;
        Log.i(TAG, "setAdvertisingEnabled " + enabled);
    }

    public static void openOptOutView(Activity activity) {
        Log.i(TAG, "openOptOutView " + endpoint);
    }

    public static boolean isAlreadyLaunched(Activity activity) {
        return preferences(activity).getBoolean("launched", false);
    }

    public static synchronized String getUuid(Activity activity) {
        String uuid = preferences(activity).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences(activity).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
