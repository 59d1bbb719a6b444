/*
 * Robolectric tests of the payment and share plug-ins in the game activity. Each test starts with
 * a fresh activity bound to GOPUPayment and an empty log, and ends by signing out and resetting
 * the payment platform's paid flag and channel list through its static test setters, so neither
 * carries into the next test. Answers to Unity are read from the log through unityMessages, which
 * also clears it, so each read sees only lines since the last.
 */
package com.ixtefen.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beetalk.sdk.GGLoginSession;
import com.ixsafen.UchihimePluginNativeActivity;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.data.GGPayment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Payment and sharing as Unity's scripts call them, in the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class GOPUPluginTest {

    /**
     * What Unity receives when no purchase went through: flag -1 and every amount and id 0.
     */
    private static final String DEFAULT_RESULT =
            "{\"purchaseRetFlag\":-1,\"pointAmount\":0,\"roleID\":0,\"serverID\":0,\"quantity\":0}";

    private UchihimePluginNativeActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(UchihimePluginNativeActivity.class);
        GOPUPayment.onCreate(activity);
        // Cleared after set-up so its log lines are not counted.
        ShadowLog.clear();
    }

    @After
    public void signOut() {
        GGLoginSession.signOut();
        GGAndroidPaymentPlatform.setPaidForTest(false, 0);
        GGAndroidPaymentPlatform.setPaymentChannels(Collections.<GGPayment.PaymentChannel>emptyList());
    }

    /**
     * Returns each Unity payload with the prefix and the closing parenthesis cut off, e.g.
     * UnitySendMessage(GOPUSNS, _SetShareResult, {...}) gives {...}; any line aimed at another
     * object or method fails the test.
     */
    private static List<String> unityMessages(String gameObject, String method) {
        List<String> messages = new ArrayList<>();
        String prefix = "UnitySendMessage(" + gameObject + ", " + method + ", ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            assertTrue(item.msg, item.msg.startsWith(prefix));
            messages.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
        }
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void purchaseAnswersUnityWithoutSessionUnpaidAndPaid() throws Exception {
        GOPUPayment payment = GOPUPayment.getInstance();
        ShadowActivity shadow = shadowOf(activity);

        // Without a login session nothing is started and the default result goes back at once.
        payment.PurchaseRequest("com.game.gem100");
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Arrays.asList(DEFAULT_RESULT), unityMessages("GOPUPayment", "_SetPaymentResult"));

        GGLoginSession.signIn("open-1", "token-1", 1);
        payment.PurchaseRequest("com.game.gem100");
        // Signed in, the payment screen starts under PAYMENT_REQUEST_ID; an OK result while unpaid
        // still yields the default.
        ShadowActivity.IntentForResult unpaid = shadow.getNextStartedActivityForResult();
        assertEquals(UchihimePluginNativeActivity.PAYMENT_REQUEST_ID, unpaid.requestCode);
        shadow.receiveResult(unpaid.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(DEFAULT_RESULT), unityMessages("GOPUPayment", "_SetPaymentResult"));

        GGAndroidPaymentPlatform.setPaidForTest(true, 100);
        payment.PurchaseRequest("com.game.gem100");
        ShadowActivity.IntentForResult paid = shadow.getNextStartedActivityForResult();
        // Paid for 100 points, the result is routed by hand and reported as handled; Unity then
        // gets flag 0, the 100 points, the product id and a non-empty transaction id.
        assertTrue(GOPUPayment.handleActivityResult(paid.requestCode, Activity.RESULT_OK, null));
        JSONObject result = new JSONObject(unityMessages("GOPUPayment", "_SetPaymentResult").get(0));
        assertEquals(0, result.getInt("purchaseRetFlag"));
        assertEquals(100, result.getInt("pointAmount"));
        assertEquals("com.game.gem100", result.getString("productID"));
        assertFalse(result.getString("transactionID").isEmpty());
    }

    @Test
    public void otherResultCodesGoToThePlatform() {
        // Code 7 is not the payment code, yet it is still reported as handled after being passed
        // to the platform, which logs it with -1 for RESULT_OK.
        assertTrue(GOPUPayment.handleActivityResult(7, Activity.RESULT_OK, null));
        assertEquals("handleActivityResult requestCode=7, resultCode=-1", ShadowLog.getLogsForTag("GGPlatform").get(0).msg);
    }

    @Test
    public void theFirstDenominationListThatArrivesIsKept() {
        GGLoginSession.signIn("open-1", "token-1", 1);
        GGPayment.Denomination card = new GGPayment.Denomination("gem100", "100 Gems", 0.99);
        GGPayment.Denomination wallet = new GGPayment.Denomination("gem500", "500 Gems", 4.99);
        // Two channels, each with one denomination: Wallet first with gem500, then Card with
        // gem100.
        GGAndroidPaymentPlatform.setPaymentChannels(Arrays.asList(
                new GGPayment.PaymentChannel("201001", "Wallet", "", 5, Arrays.asList(wallet)),
                new GGPayment.PaymentChannel("201070", "Card", "", 0, Arrays.asList(card))));

        GOPUPayment channelFirst = new GOPUPayment();
        channelFirst.getChannelInfo();
        channelFirst.getDenominationInfo();
        // Channel info first: the list holds only Card's denomination.
        assertEquals(Arrays.asList(card), channelFirst.mDenominationList);

        GOPUPayment denominationsFirst = new GOPUPayment();
        denominationsFirst.getDenominationInfo();
        denominationsFirst.getChannelInfo();
        // Denomination info first: the list holds both, in channel order, and the later channel
        // call does not replace it.
        assertEquals(Arrays.asList(wallet, card), denominationsFirst.mDenominationList);
    }

    @Test
    public void gameLinkAndMediaAreSharedToTheSession() throws Exception {
        GOPUSNS sns = new GOPUSNS();
        sns.SendGame("Title", "Desc", "tag1");
        sns.SendLink("tag2", "http://game.example/link", "Title", "Caption", "Desc", "http://game.example/m.png");
        sns.SendMedia(1, "tag3");
        // A drawable resource found by name is turned into PNG bytes for the media share.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
                activity.getResources().getIdentifier("bt_bee_helper_mpc", "drawable", activity.getPackageName()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        sns.SendMediaToSession(2, "tag4", png.toByteArray());
        // An empty image sends nothing back, so five calls give four results.
        sns.SendMediaToSession(2, "tag5", new byte[0]);

        List<String> results = unityMessages("GOPUSNS", "_SetShareResult");
        assertEquals(4, results.size());
        JSONObject game = new JSONObject(results.get(0));
        assertEquals("GGSendGameToSession", game.getString("source"));
        assertEquals(0, game.getInt("flag"));
        assertEquals("0", game.getString("status"));
        // A game share reports flag 0, status "0" and a message naming its arguments plus a fixed
        // url and the byte count.
        assertTrue(game.getString("message"), game.getString("message").startsWith("title=Title, desc=Desc, url=http://www.gameportal.example/, mediaTag=tag1, bytes="));
        JSONObject link = new JSONObject(results.get(1));
        assertEquals(0, link.getInt("flag"));
        assertTrue(link.getString("desc").startsWith("url=http://game.example/link"));
        // Media shares report the scene and tag given and messageExt test.
        assertTrue(new JSONObject(results.get(2)).getString("message").startsWith("scene=1, mediaTag=tag3, messageExt=test, bytes="));
        assertTrue(new JSONObject(results.get(3)).getString("message").startsWith("scene=2, mediaTag=tag4, messageExt=test, bytes="));
    }

    @Test
    public void facebookInvitationLinkAndMediaAreShared() throws Exception {
        GOPUSNS sns = new GOPUSNS();
        // Four Facebook calls, four answers, in call order.
        sns.InviteFBFriend("Join me", "Invite");
        sns.SendLinkFB("Title", "Caption", "Desc", "http://game.example/link", "http://game.example/m.png");
        sns.SendMediaFB("http://game.example/m.png");
        sns.SendMediaFB("http://game.example/m.png", new byte[] { 1, 2, 3 });

        List<String> results = unityMessages("GOPUSNS", "_SetShareResult");
        assertEquals("msg=Join me, title=Invite", new JSONObject(results.get(0)).getString("message"));
        assertEquals("GGSendLinkToFacebook", new JSONObject(results.get(1)).getString("source"));
        assertTrue(new JSONObject(results.get(1)).getString("message").contains("url=http://game.example/link"));
        assertEquals("GGShareToFacebook", new JSONObject(results.get(2)).getString("source"));
        assertEquals(0, new JSONObject(results.get(2)).getInt("flag"));
        // With bytes given, the message ends with their count, 3 here.
        assertTrue(new JSONObject(results.get(3)).getString("message").endsWith("bytes=3"));
        assertEquals(4, results.size());
    }
}
