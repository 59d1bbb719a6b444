/*
 * Runs one scripted session end to end: a local HTTP server is started and set as the JVM's proxy,
 * the game activity starts, then mail, share-target, conversion, payment, SNS and Shabi calls are
 * made in turn, and Unity messages, a tracking log line, the share list and the server's recorded
 * events are printed to standard output.
 */
package com.ixsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtefen.unity.plugin.GOPUPayment;
import com.ixtefen.unity.plugin.GOPUSNS;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.camp.UnityPlugin;
import jp.co.cyberagent.uchihime.Social.MailComposeViewPlugin;
import jp.co.cyberagent.uchihime.Social.SocialNetwork;
import melvoza.shabi.sdk.network.ShabiServerMode;
import melvoza.shabi.server.ShabiServerStandIn;
import melvoza.shabi.unity.ShabiManagerUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android starts the app through its manifest (Robolectric stands in for the phone),
 * then this does Unity's part and no more, calling the plug-in classes as a game script would and
 * printing what comes back. Run with `mvn -B test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * How many Unity log lines have been printed so far, so each printUnityMessages call prints
     * only newer ones.
     */
    private int printed;

    /** Prints the messages that reached UnitySendMessage since the last call, waiting up to 10 s for one. */
    private void printUnityMessages(boolean wait) throws InterruptedException {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        // While asked to wait and nothing new has arrived, the loop idles the main looper so
        // posted work runs, sleeps 20 ms and rereads the log; after 10000 ms it gives up and
        // prints whatever is there, possibly nothing.
        for (long end = System.currentTimeMillis() + 10000; wait && messages.size() == printed
                && System.currentTimeMillis() < end; messages = ShadowLog.getLogsForTag("Unity")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (; printed < messages.size(); printed++) {
            System.out.println(messages.get(printed).msg);
        }
    }

    @Test
    public void run() throws Exception {
        ShabiServerStandIn server = new ShabiServerStandIn();
        // These JVM-wide proxy properties send plain HTTP through the local server, on the port
        // its start() returned.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        Activity activity = Robolectric.setupActivity(UchihimePluginNativeActivity.class);

        MailComposeViewPlugin._MailComposeViewPlugin_Show("support@game.example", "Help", "Hello", 0,
                new String[0], 0, "MailObject", "OnMailSent");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // An OK chooser result is what makes the mail plug-in answer Unity.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        printUnityMessages(true);

        System.out.println(Arrays.toString(SocialNetwork.getPackageList()));
        UnityPlugin.setOption("level", "3");
        UnityPlugin.sendConversionWithOptions(activity, 1);
        // Only the first line logged under CampCvTracking is printed.
        System.out.println(ShadowLog.getLogsForTag("CampCvTracking").get(0).msg);

        GOPUPayment.onCreate(activity);
        GOPUPayment.getInstance().PurchaseRequest("com.game.gem100");
        new GOPUSNS().SendGame("My game", "Come and play", "invite");
        printUnityMessages(true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("appCode", "game-app");
        params.put("apiKey", "game-api-key");
        params.put("urlScheme", "mpcgame://start");
        ShabiManagerUnity.getInstance().initShabi(activity, params, ShabiServerMode.DEVELOPMENT, "ShabiObject", false);
        printUnityMessages(true);
        ShabiManagerUnity.getInstance().getAd("user-1", null, "top", "ShabiObject");
        printUnityMessages(true);
        ShabiManagerUnity.getInstance().pushInstall("user-1", null, System.currentTimeMillis());
        // This wait polls the server only and does not idle the main looper; it ends at the first
        // recorded event or after 10 s.
        for (long end = System.currentTimeMillis() + 10000; server.getEvents().isEmpty()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        System.out.println(server.getEvents());
        server.stop();
    }
}
