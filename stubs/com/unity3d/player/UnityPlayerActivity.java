/*
 * Stand-in for the Unity engine's player activity: as the engine's does, onCreate makes it
 * UnityPlayer.currentActivity. Nothing of the engine runs here.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
