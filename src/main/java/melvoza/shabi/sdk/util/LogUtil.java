/*
 * One process-wide debugMode flag, off until setDebugMode(true), gates every debug overload; the
 * forms without a tag log under ShabiSDK.
 */
package melvoza.shabi.sdk.util;

import android.util.Log;

/**
 * Logging that writes only in debug mode.
 */
public class LogUtil {

    private static final String TAG = "ShabiSDK";

    private static boolean debugMode = false;

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public static void debug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(Throwable e) {
        if (debugMode) {
            // Logs the throwable's string form plus its stack trace.
            Log.d(TAG, String.valueOf(e), e);
        }
    }
}
