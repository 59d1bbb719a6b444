/*
 * Stand-in for the game framework's plug-in activity base, which sits on Unity's player activity.
 * It adds nothing of its own here.
 */
package jp.co.cyberagent.gn.plugin;

import com.unity3d.player.UnityPlayerActivity;

public class PluginNativeActivity extends UnityPlayerActivity {
}
