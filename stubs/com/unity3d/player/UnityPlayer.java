/*
 * Stand-in for the Unity engine's player: the engine is not rebuilt here. It keeps the activity the
 * game runs in, and a message sent to a GameObject is written to the log (tag "Unity") so that a
 * run can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
