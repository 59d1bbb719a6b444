/*
 * Robolectric tests that start UchihimePluginNativeActivity under the manifest's application and
 * check three kinds of outcome: static state read back from UchihimeActivity, lines the platform
 * classes write to the log, read by tag through logs, and intents the activity started, read from
 * its shadow. start gives each test a resumed activity, optionally with a launch URL, and the
 * static plug-in methods are called only after it.
 */
package com.ixsafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.growthpush.GrowthPush;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.uchihime.IActivityResult;
import jp.co.cyberagent.uchihime.UchihimeActivity;
import jp.co.cyberagent.uchihime.UchihimeApplication;
import jp.co.cyberagent.uchihime.Social.MailComposeViewPlugin;
import jp.co.cyberagent.uchihime.Social.SocialNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The app as Android starts it and as Unity's scripts call its plug-in classes. */
@RunWith(RobolectricTestRunner.class)
public class UchihimeAppTest {

    /**
     * ACTION_MAIN as a launcher would send; data is set only for a non-null url, and setup() runs
     * create, start, postCreate, resume and visible, so the activity is resumed when returned.
     */
    static ActivityController<UchihimePluginNativeActivity> start(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        return Robolectric.buildActivity(UchihimePluginNativeActivity.class, intent).setup();
    }

    /**
     * Message texts only, in the order they were logged, for one tag.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startSetsUpPlatformsAndHandsTheLifecycleOn() {
        // The test application must be the UchihimeApplication subclass, so the manifest's
        // application class was used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UchihimeApplication);
        UchihimePluginNativeActivity activity = start("uchihime://start").get();

        // Unity's currentActivity and UchihimeActivity's activity must be the very same object
        // after onCreate.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, UchihimeActivity.getActivity());
        assertEquals("uchihime://start", UchihimeActivity.getDataString());
        // Tracking setup must produce exactly these three lines in this order, ending with a send
        // built from the package name, key and currency; the platform tags are checked by
        // inclusion because they may log more, and their full list is the failure message.
        assertEquals(Arrays.asList("setAppsFlyerKey YOUR_APPSFLYER_KEY", "setCurrencyCode USD",
                "sendTracking com.ixtefen.game.mpc key=YOUR_APPSFLYER_KEY currency=USD"), logs("AppsFlyerLib"));
        assertTrue(logs("GGPlatform").toString(), logs("GGPlatform").containsAll(Arrays.asList("initialize com.ixsafen.UchihimePluginNativeActivity",
                "registerAppKey YOUR_GARENA_APP_KEY", "GGSetEnvironment PRODUCTION")));
        assertTrue(logs("GGMobileGamePlatform").contains("setApplicationId YOUR_GARENA_APPLICATION_ID"));
    }

    @Test
    public void launchUrlFollowsTheLaunchingAndTheNewIntent() {
        // The data string follows the latest intent: first the launch URL, then the one delivered
        // through onNewIntent.
        ActivityController<UchihimePluginNativeActivity> controller = start("uchihime://first");
        assertEquals("uchihime://first", UchihimeActivity.getDataString());

        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("uchihime://second"));
        controller.newIntent(next);
        assertEquals("uchihime://second", UchihimeActivity.getDataString());
        // The activity's own intent must be replaced too, not only the data string
        // UchihimeActivity reports.
        assertSame(next, controller.get().getIntent());
    }

    @Test
    public void activityResultsReachTheRegisteredHandlerByRequestCode() {
        UchihimePluginNativeActivity activity = start(null).get();
        List<String> received = new ArrayList<>();
        // first reads data, so it must only receive results that carry an intent; here it gets the
        // one with action "done".
        IActivityResult first = (resultCode, data) -> received.add("first " + resultCode + " " + data.getAction());
        IActivityResult second = (resultCode, data) -> received.add("second " + resultCode);

        UchihimeActivity.startActivityForResult(new Intent("one"), first);
        UchihimeActivity.startActivityForResult(new Intent("two"), second);
        UchihimeActivity.startActivityForResult(new Intent("three"), first);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult one = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult two = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult three = shadow.getNextStartedActivityForResult();
        // Codes are per handler object: the third call, with first again, reuses the code of the
        // first call, and second gets another.
        assertEquals(one.requestCode, three.requestCode);
        assertTrue(one.requestCode != two.requestCode);

        // Results arrive out of order and still route by code: three's reaches first, then two's
        // reaches second.
        shadow.receiveResult(three.intent, Activity.RESULT_OK, new Intent("done"));
        shadow.receiveResult(two.intent, Activity.RESULT_CANCELED, null);
        // A code that no handler holds is ignored.
        activity.onActivityResult(9999, Activity.RESULT_OK, null);
        // -1 is RESULT_OK and 0 RESULT_CANCELED; the unmatched 9999 added nothing to the list.
        assertEquals(Arrays.asList("first -1 done", "second 0"), received);
        // The unmatched code is still passed on to the game platform, which logs it.
        assertTrue(logs("GGPlatform").toString(), logs("GGPlatform").contains("handleActivityResult requestCode=9999, resultCode=-1"));
    }

    @Test
    public void openedNotificationBringsTheGameUpWithItsUrl() {
        ActivityController<UchihimePluginNativeActivity> controller = start("uchihime://start");
        Application app = RuntimeEnvironment.getApplication();

        // Opening a notification runs the registered callback with the application context, so the
        // launch intent lands in the application's started-activity queue rather than the
        // activity's.
        GrowthPush.getInstance().notificationOpened(app, new Intent().setData(Uri.parse("uchihime://event/42")));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The launch intent resolves to the game's own activity and carries the notification's
        // URL.
        assertEquals(UchihimePluginNativeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("uchihime://event/42", launch.getDataString());

        // Delivering that intent as a new one shows the URL reaching UchihimeActivity as a running
        // game would see it.
        controller.newIntent(launch);
        assertEquals("uchihime://event/42", UchihimeActivity.getDataString());
    }

    @Test
    public void mailIsComposedAndItsResultSentToUnity() throws Exception {
        UchihimePluginNativeActivity activity = start(null).get();
        // Only the path of this file is used; the test never creates it.
        File attachment = new File(activity.getCacheDir(), "report.txt");

        // The plug-in answers 1 for this call and starts a chooser for result, wrapping an
        // ACTION_SEND_MULTIPLE mail intent in its extra.
        assertEquals(1, MailComposeViewPlugin._MailComposeViewPlugin_Show("help@example.com", "Subject", "Body",
                0, new String[] { attachment.getPath() }, 1, "MailObject", "OnMailSent"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] { "help@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment path comes back as a file URI in the stream list.
        assertEquals(Arrays.asList(Uri.fromFile(attachment)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // An OK result from the chooser yields exactly one Unity message to the object and method
        // given, with Sent as its text.
        assertEquals(Arrays.asList("UnitySendMessage(MailObject, OnMailSent, Sent)"), logs("Unity"));
    }

    /**
     * Registers a share activity that accepts ACTION_SEND of text/plain in the DEFAULT category,
     * the category implicit-intent resolution requires; the shadow package manager is returned so
     * callers can add an icon for the same package.
     */
    private static ShadowPackageManager installChatApp(Activity activity) throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.chat";
        info.name = "com.example.chat.ShareActivity";
        info.nonLocalizedLabel = "Chat";
        packages.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(new ComponentName(info.packageName, info.name), filter);
        return packages;
    }

    @Test
    public void shareTargetsAreListedByLabelPackageAndClass() throws Exception {
        installChatApp(start(null).get());
        // One flat array, three strings per app: label, package name, activity class.
        assertEquals(Arrays.asList("Chat", "com.example.chat", "com.example.chat.ShareActivity"),
                Arrays.asList(SocialNetwork.getPackageList()));
    }

    @Test
    public void appIconsComeAsPngAndAreSavedUnderThePackageName() throws Exception {
        UchihimePluginNativeActivity activity = start(null).get();
        // A 4x4 solid red bitmap, so width and any pixel identify it after the PNG round trip.
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        installChatApp(activity).setApplicationIcon("com.example.chat", new BitmapDrawable(activity.getResources(), icon));

        byte[] png = SocialNetwork.getApplicationIcon("com.example.chat");
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(4, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(1, 1));
        // An uninstalled package gives null, and its file path below gives an empty string.
        assertNull(SocialNetwork.getApplicationIcon("com.example.unknown"));

        String dir = activity.getCacheDir().getPath();
        String path = SocialNetwork.getApplicationIcon_FilePath(dir, "com.example.chat");
        // The file is written as dir/package.png with the same PNG bytes that getApplicationIcon
        // returns.
        assertEquals(dir + "/com.example.chat.png", path);
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
        assertEquals("", SocialNetwork.getApplicationIcon_FilePath(dir, "com.example.unknown"));

        // A GradientDrawable is not a BitmapDrawable; it must still come back as PNG, at its 6x6
        // intrinsic size.
        GradientDrawable adaptive = new GradientDrawable();
        adaptive.setSize(6, 6);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.chat", adaptive);
        png = SocialNetwork.getApplicationIcon("com.example.chat");
        assertEquals(6, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void textIsSentToTheChosenApps() throws Exception {
        UchihimePluginNativeActivity activity = start(null).get();
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(SocialNetwork.sendMessageLINE("hello"));
        assertEquals("line://msg/text/hello", shadow.getNextStartedActivity().getDataString());
        assertTrue(SocialNetwork.sendMessageLINE("50% off/#1?"));
        // Reserved characters are encoded: the last segment decodes back to the whole text, so /
        // did not split it and # and ? started no fragment or query.
        assertEquals("50% off/#1?", shadow.getNextStartedActivity().getData().getLastPathSegment());
        assertTrue(SocialNetwork.sendMessageSNS("hello"));
        Intent sns = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sns.getAction());
        assertEquals("hello", sns.getStringExtra(Intent.EXTRA_TEXT));
        // launchIntentSend targets the given package and class as an explicit component.
        assertTrue(UchihimeActivity.launchIntentSend("com.example.chat", "com.example.chat.ShareActivity", "hello"));
        Intent direct = shadow.getNextStartedActivity();
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.ShareActivity"), direct.getComponent());
        assertEquals("hello", direct.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendingToAnAppThatIsNotThereAnswersFalse() throws Exception {
        start(null);
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException; the assertions need that turned into false rather than an
        // exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(SocialNetwork.sendMessageLINE("hello"));
        assertFalse(UchihimeActivity.launchIntentSend("com.example.none", "com.example.none.Share", "hello"));
    }

    @Test
    public void externalUserDirectoryIsMade() {
        start(null);
        File dir = new File(UchihimeActivity.getExternalUserDirectory());
        // The directory is named jp.co.cyberagent.uchihime and already exists once start has run.
        assertEquals("jp.co.cyberagent.uchihime", dir.getName());
        assertTrue(dir.isDirectory());
    }
}
