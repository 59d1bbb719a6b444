/*
 * Robolectric tests of the conversion-tracking plug-in, configured before each test with client1,
 * app1 and a tracking URL on a fresh activity, whose log is then cleared. Each check compares the
 * exact, ordered lines under the CampCvTracking tag, so any extra or missing call fails it.
 */
package jp.co.cyberagent.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixsafen.UchihimePluginNativeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Conversion tracking as Unity's scripts call it, with the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    private Activity activity;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(UchihimePluginNativeActivity.class);
        UnityPlugin.setConfigData(activity, "client1", "app1", "https://cv.example/track");
        ShadowLog.clear();
    }

    private static List<String> tracked() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CampCvTracking")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void conversionsAreSentAndOptionsGoWithOneConversionOnly() {
        // Plain sendConversion logs options=null.
        UnityPlugin.sendConversion(activity, 1);
        UnityPlugin.setOption("level", "3");
        // A second value for the same key replaces the first: level ends as 4.
        UnityPlugin.setOption("level", "4");
        UnityPlugin.setOption("stage", "b");
        UnityPlugin.sendConversionWithOptions(activity, 2);
        // Options go with the next sendConversionWithOptions only: cvid 2 gets {level=4, stage=b},
        // cvid 3 an empty map.
        UnityPlugin.sendConversionWithOptions(activity, 3);

        // Every conversion line ends with the URL, ids and advertising flag set in startApp.
        String to = " to https://cv.example/track client=client1 app=app1 advertising=true";
        assertEquals(Arrays.asList("sendConversion cvid=1 options=null" + to,
                "sendConversion cvid=2 options={level=4, stage=b}" + to,
                "sendConversion cvid=3 options={}" + to), tracked());
    }

    @Test
    public void browserLaunchesAreRememberedWithTheirOptions() {
        // isAlreadyLaunched is false before any browser launch and true after the first.
        assertFalse(UnityPlugin.isAlreadyLaunched(activity));
        UnityPlugin.launchBrowserForLtvTracking(activity);
        assertTrue(UnityPlugin.isAlreadyLaunched(activity));
        UnityPlugin.launchBrowserForSendAction(activity);
        // Launch options behave like conversion options: the first launch with options gets
        // {from=push}, the second an empty map.
        UnityPlugin.setLaunchOption("from", "push");
        UnityPlugin.launchBrowserForSendActionWithOptions(activity);
        UnityPlugin.launchBrowserForSendActionWithOptions(activity);

        assertEquals(Arrays.asList("launchBrowserForLtvTracking https://cv.example/track options=null",
                "launchBrowserForSendAction https://cv.example/track options=null",
                "launchBrowserForSendActionWithOptions https://cv.example/track options={from=push}",
                "launchBrowserForSendActionWithOptions https://cv.example/track options={}"), tracked());
        String uuid = UnityPlugin.getUuid(activity);
        assertNotNull(uuid);
        // The UUID is stable across calls with the same activity.
        assertEquals(uuid, UnityPlugin.getUuid(activity));
    }

    @Test
    public void advertisingCanBeTurnedOffAndTheOptOutViewOpened() {
        // Turning advertising off shows as advertising=false in the next conversion; it is turned
        // back on at the end.
        UnityPlugin.setAdvertisingEnabled(activity, false);
        UnityPlugin.sendConversion(activity, 5);
        UnityPlugin.openOptOutView(activity);
        UnityPlugin.setAdvertisingEnabled(activity, true);

        assertEquals(Arrays.asList("setAdvertisingEnabled false",
                "sendConversion cvid=5 options=null to https://cv.example/track client=client1 app=app1 advertising=false",
                "openOptOutView https://cv.example/track", "setAdvertisingEnabled true"), tracked());
    }
}
