/*
 * Stand-in for the game framework's plug-in manager: only its debug log is called.
 */
package jp.co.cyberagent.gn.plugin;

import android.util.Log;

public class PluginManager {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
