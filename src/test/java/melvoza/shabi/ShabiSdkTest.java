/*
 * Exercises the ad SDK through both of its Unity-facing bridges: the singleton from getInstance
 * and the plugin class that fresh() constructs. Each test starts with the manager singleton
 * cleared and the JVM's plain-HTTP proxy aimed at a local server, so requests to the SDK's API
 * hosts land there whatever their host name. serve() swaps in a server that gives every request
 * one status and body. The SDK reports results only as Unity messages, which the tests read from
 * the "Unity" log tag and wait for with await. tearDown resets process-wide state a test may
 * change, namely the proxy properties and the advertising id flags.
 */
package melvoza.shabi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixsafen.UchihimePluginNativeActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.BooleanSupplier;

import melvoza.shabi.sdk.ShabiManager;
import melvoza.shabi.sdk.ShabiServerConfig;
import melvoza.shabi.sdk.network.ShabiNetwork;
import melvoza.shabi.sdk.network.ShabiServerMode;
import melvoza.shabi.sdk.util.*;
import melvoza.shabi.server.ShabiServerStandIn;
import melvoza.shabi.unity.ShabiManagerUnity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The ad SDK as Unity's scripts call it, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ShabiSdkTest {

    private static final ShabiServerMode DEV = ShabiServerMode.DEVELOPMENT;
    /**
     * What unityTo returns after a successful init: the callback method name, the empty message
     * and the closing parenthesis of the logged call.
     */
    private static final String DONE = "_ShabiInitCompleteCallback, )";
    private ShabiServerStandIn server;
    /**
     * Set only by serve(), so it is null in tests that keep the default server, which is why
     * tearDown checks it.
     */
    private HttpServer fake;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // ShabiManager is one per process and statics outlive a test: start from a fresh one.
        Field instance = ShabiManager.class.getDeclaredField("instance");
        // The field is private, so reflection has to open it before it can be set to null and drop
        // any manager left by an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ShabiServerStandIn();
        // start() gives the port the server listens on, and the proxy is set before the activity
        // exists so that each request the SDK makes in this test reaches this server.
        proxy(server.start());
        // Robolectric's setup() takes the activity through create, start and resume, and the tests
        // then use what UnityPlayer.currentActivity holds as the SDK's context.
        Robolectric.buildActivity(UchihimePluginNativeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = UnityPlayer.currentActivity;
    }

    @After
    public void tearDown() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
        // These properties are JVM-wide, so leaving them set would send a later test's requests to
        // a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // AdvertisingIdClient keeps these flags in statics for the whole process, so a test that
        // limits tracking or hides Play services would otherwise leak into the next one.
        AdvertisingIdClient.setLimitAdTrackingEnabled(false);
        AdvertisingIdClient.setAvailable(true);
    }

    private static void proxy(int port) {
        // With these two properties set, java.net's HTTP handling sends plain-HTTP requests to
        // this address with the full URL, so the SDK's host names never need to resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Answers every request with one status and body; the proxy points at it. */
    private void serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fake.start();
        // This overrides the proxy setUp aimed at the default server, which then gets no traffic.
        proxy(fake.getAddress().getPort());
    }

    private static Map<String, String> params() {
        // Copied into a HashMap because Map.of is immutable and the bad-input test removes keys.
        // The urlScheme carries a path and query, and the connection params keep only its scheme.
        return new HashMap<>(Map.of("appCode", "APP1", "apiKey", "KEY1", "urlScheme", "mygame://open?shabiConnectionCode=CC1"));
    }

    private static List<String> unity() {
        // Each Unity message shows up here as "UnitySendMessage(gameObject, method, message)",
        // which is the only way the tests see callbacks.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds. Idling the main looper each round runs the tasks
        // posted to it so far, so results handed to the main thread can reach the log.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out; Unity got " + unity());
    }

    /** Idles for a second: time for a request that should not be made to come back. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        // This cannot time out: the condition turns true after one second, well inside await's
        // ten.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The first message sent to the GameObject, after "UnitySendMessage(gameObject, ". */
    private static String unityTo(String gameObject) throws InterruptedException {
        String prefix = "UnitySendMessage(" + gameObject + ", ";
        await(() -> unity().stream().anyMatch(m -> m.startsWith(prefix)));
        // findFirst keeps the earliest message, so each call in a test uses its own game object
        // name; reusing a name would return the earlier answer.
        return unity().stream().filter(m -> m.startsWith(prefix)).findFirst().get().substring(prefix.length());
    }

    private static melvoza.shabi.sdk.plugin.ShabiManagerUnity fresh() {
        // Fully qualified because the imported class of the same simple name is the singleton
        // bridge in the unity package.
        return new melvoza.shabi.sdk.plugin.ShabiManagerUnity();
    }

    private ShabiManagerUnity initSingleton() throws Exception {
        ShabiManagerUnity bridge = ShabiManagerUnity.getInstance();
        bridge.initShabi(activity, params(), DEV, "Init", true);
        assertEquals(DONE, unityTo("Init"));
        return bridge;
    }

    @Test
    public void initConnectsSavesTheTraceIdAndSendsItAfterwards() throws Exception {
        // A new Robolectric app starts with empty preferences, so before any connect the SDK
        // reports its first run.
        assertTrue(ShabiUtil.isFirstTime(activity));
        var bridge = initSingleton();
        assertTrue(bridge.isInitFinished());
        String trace = ShabiUtil.getTraceId(activity);
        assertFalse(trace.isEmpty());
        assertFalse(ShabiUtil.isFirstTime(activity));
        // The server records the Authorization header of the last request it got, and the
        // development connect must carry this fixed Basic credential.
        assertEquals("Basic c3RhZ2luZzpZT1VSX0JBU0lDX0FVVEhfUEFTU1dPUkQ=", server.getLastAuthorization());

        // A later connect carries the saved trace id, so the server makes no new one.
        fresh().initShabi(activity, params(), DEV, "Again", false);
        assertEquals(DONE, unityTo("Again"));
        assertEquals(trace, ShabiUtil.getTraceId(activity));
    }

    @Test
    public void limitedAdTrackingInitsWithoutConnectingAndNoAdvertisingIdFinishesInit() throws Exception {
        AdvertisingIdClient.setLimitAdTrackingEnabled(true);
        fresh().initShabi(activity, params(), DEV, "Init", false);
        assertEquals(DONE, unityTo("Init"));
        // No recorded header means no request reached the server, and no trace id was saved, yet
        // init still reported completion.
        assertNull(server.getLastAuthorization());
        assertEquals("", ShabiUtil.getTraceId(activity));

        // With Play services reported missing, getAdvertisingIdInfo throws. Init then ends with
        // the error callback but still counts as finished.
        AdvertisingIdClient.setAvailable(false);
        ShabiManagerUnity bridge = ShabiManagerUnity.getInstance();
        bridge.initShabi(activity, params(), DEV, "NoId", true);
        assertEquals("_ShabiInitErrorCallback, checkAdTrackingStatus() could not get the advertising id.)", unityTo("NoId"));
        assertTrue(bridge.isInitFinished());
    }

    @Test
    public void connectionUrlAndParamsCarryTheAppTraceAndScheme() throws Exception {
        var bridge = initSingleton();
        JSONObject params = new JSONObject(bridge.getConnectionParams());
        Uri url = Uri.parse(bridge.getConnectionUrl());
        // Dropping the query leaves the development connect endpoint. The loop below then checks
        // that the query repeats each JSON param, key by key.
        assertEquals("http://dev1.api.ad-sdk.example/action/connect", url.buildUpon().clearQuery().build().toString());
        // Exactly four keys: appCode, traceId, redirectUrl and userAgent, since getString below
        // would throw on any one of them that is missing.
        assertEquals(4, params.length());
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(params.getString(key), url.getQueryParameter(key));
        }
        assertEquals("APP1", params.getString("appCode"));
        assertEquals(ShabiUtil.getTraceId(activity), params.getString("traceId"));
        assertEquals("mygame://", params.getString("redirectUrl"));
        assertTrue(params.getString("userAgent").endsWith(" ShabiApp/1.0"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void getAdSendsEachAdWithTheImageForTheScreenDensity() throws Exception {
        var bridge = initSingleton();
        bridge.getAd("u1", "p1", "top", "Ad");
        String answer = unityTo("Ad");
        assertTrue(answer, answer.startsWith("_GetAdCompleteCallback, "));
        // The message starts with the 24 characters of "_GetAdCompleteCallback, " and ends with
        // ")", so substring(24, length - 1) leaves only the JSON.
        JSONArray ads = new JSONObject(answer.substring(24, answer.length() - 1)).getJSONArray("ads");
        assertEquals(2, ads.length());
        for (int i = 0; i < 2; i++) {
            assertEquals(1, ads.getJSONObject(i).length());
            assertEquals("http://img.ad-sdk.example/top/u1/" + (i + 1) + "@2x.png", ads.getJSONObject(i).getString("image"));
        }

        // A null second argument is accepted, as the fallback test shows, so it is the empty first
        // argument that brings the error callback.
        bridge.getAd("", null, "top", "Bad");
        assertEquals("_GetAdErrorCallback, getAd() one ore more params are empties or nulls.)", unityTo("Bad"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void imageFallsBackToTheNextLowerDensityWhenItsUrlIsMissing() throws Exception {
        // This body offers 1x, 1.5x and 3x images but no 2x one, which is the size xhdpi asks for.
        serve(200, "{\"newTraceCreated\":false,\"ads\":[{\"creativeCode\":\"c1\",\"image\":"
                + "{\"res1xUrl\":\"a1x\",\"res15xUrl\":\"a15x\",\"res3xUrl\":\"a3x\"}}]}");
        var sdk = fresh();
        sdk.initShabi(activity, params(), DEV, "Init", false);
        assertEquals(DONE, unityTo("Init"));
        sdk.getAd("u1", null, "top", "Ad");
        // The missing 2x falls back down to 1.5x, not up to 3x. newTraceCreated passes through,
        // and the ad keeps only its chosen URL.
        assertEquals("_GetAdCompleteCallback, {\"newTraceCreated\":false,\"ads\":[{\"image\":\"a15x\"}]})", unityTo("Ad"));
    }

    @Test
    public void pushEventsAreSignedPostsAndBadInputOnlyLogs() throws Exception {
        var bridge = initSingleton();
        long millis = 1500000000000L;
        // Six calls, of which four are sent. A negative payment amount and a login at time 0 are
        // refused. Amount 0 is accepted, and so is a spend with a negative free amount, which is
        // sent without freeAmount.
        bridge.pushPayment("u1", "p1", -1, millis);
        bridge.pushLogin("u1", null, 0);
        bridge.pushInstall("u1", "p1", millis);
        bridge.pushLogin("u1", null, millis);
        bridge.pushPayment("u1", "p1", 0, millis);
        bridge.pushSpend("u1", "p1", 5, 3, -1, millis);
        await(() -> server.getEvents().size() >= 4);
        // After the fourth event arrives, settle gives a refused call one second to show up late,
        // and the count must still be four.
        settle();
        assertEquals(4, server.getEvents().size());

        Map<String, Map<String, String>> sent = new HashMap<>();
        for (ShabiServerStandIn.Event event : server.getEvents()) {
            // The signature is removed before recomputing because it covers the other parameters
            // only, keyed with the apiKey KEY1 from init.
            Map<String, String> unsigned = new HashMap<>(event.params());
            String signature = unsigned.remove("signature");
            assertEquals(SignatureUtil.createSignature(unsigned, "KEY1"), signature);
            // The millis passed to each push must reach the server in UTC ISO-8601 form.
            assertEquals("2017-07-14T02:40:00Z", unsigned.get("triggerDate"));
            assertEquals(ShabiUtil.getTraceId(activity), unsigned.get("traceId"));
            assertEquals("APP1", unsigned.get("appCode"));
            // Keyed by path, so the set check below also proves there was exactly one event of
            // each kind.
            sent.put(event.path(), unsigned);
        }
        assertEquals(Set.of("/push/install", "/push/login", "/push/payment", "/push/spend"), sent.keySet());
        assertEquals("p1", sent.get("/push/install").get("puid"));
        // A null second argument leaves puid out rather than sending it empty.
        assertFalse(sent.get("/push/login").containsKey("puid"));
        assertEquals("0", sent.get("/push/payment").get("amount"));
        assertEquals("5", sent.get("/push/spend").get("amount"));
        assertEquals("3", sent.get("/push/spend").get("paymentAmount"));
        assertFalse(sent.get("/push/spend").containsKey("freeAmount"));
    }

    @Test
    public void versionAndDestroy() throws Exception {
        var bridge = initSingleton();
        assertEquals("1.0.1", bridge.getShabiVersion());
        ShabiNetwork network = ShabiNetwork.getInstance();
        bridge.destroy();
        // After destroy, the server config has no SSL domain, and both singletons are rebuilt on
        // the next getInstance.
        assertNull(ShabiServerConfig.getBasicDomainSsl());
        assertNotSame(network, ShabiNetwork.getInstance());
        assertNotSame(bridge, ShabiManagerUnity.getInstance());
    }

    @Test
    public void utilities() throws Exception {
        // The string is read as milliseconds, so 1000 gives one second past the epoch.
        assertEquals("1970-01-01T00:00:01Z", DateUtil.getUtcDateFormat(DateUtil.convertUnixtimeToDate("1000")));
        // Time 0 converts to null, and formatting null gives an empty string rather than throwing.
        assertNull(DateUtil.convertUnixtimeToDate(0L));
        assertEquals("", DateUtil.getUtcDateFormat(null));

        assertTrue(ShabiUtil.setResourcesUpdateStatus(true, activity));
        assertTrue(ShabiUtil.getResourcesUpdateStatus(activity));
        // A service counts only when its component is named ShabiResService, and none is listed
        // until the shadow ActivityManager is given one.
        assertFalse(ShabiUtil.isShabiServiceRunning(activity));
        var info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, "melvoza.shabi.sdk.resources.ShabiResService");
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(List.of(info));
        assertTrue(ShabiUtil.isShabiServiceRunning(activity));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String id = ShabiUtil.getDeviceId(activity);
        // The id is 32 upper-case hex digits derived from ANDROID_ID, so changing that setting
        // changes the id.
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        assertNotEquals(id, ShabiUtil.getDeviceId(activity));

        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "1");
        form.put("b", "x y&z");
        // Values are form-encoded, so the space becomes + and & becomes %26. Insertion order is
        // kept, hence the LinkedHashMap.
        assertEquals("/p?a=1&b=x+y%26z", ShabiNetwork.setUrlParameters("/p", form));
        assertEquals("a=1&b=x+y%26z", new String(ShabiNetwork.setPostBody(form), StandardCharsets.UTF_8));
        // A null map gives an empty body, not an exception.
        assertEquals(0, ShabiNetwork.setPostBody(null).length);
    }

    @Test
    public void signatureIsHmacSha256OfTheValuesSortedByKey() {
        Map<String, String> values = Map.of("c", "x y", "a", "1", "b", "2");
        // printf '1 2 x y' | openssl dgst -sha256 -hmac secret
        assertEquals("7b202bccee330fd7680d581d9b0e4beb4e602afbab091ff7882f71f8e44fd4de", SignatureUtil.createSignature(values, "secret"));
        assertEquals("", SignatureUtil.createSignature(values, ""));
    }

    @Test
    public void badInitInputIsRefusedAndCallsBeforeInitThrow() throws Exception {
        var sdk = fresh();
        // A null map is caught first and gets its own message. A map missing any one of the three
        // required keys gets the shared message, with each key used as its own game object name.
        sdk.initShabi(activity, null, DEV, "Null", false);
        assertEquals("_ShabiInitErrorCallback, checkInitParams() initShabi params is null.)", unityTo("Null"));
        for (String key : List.of("appCode", "apiKey", "urlScheme")) {
            Map<String, String> params = params();
            params.remove(key);
            sdk.initShabi(activity, params, DEV, key, false);
            assertEquals("_ShabiInitErrorCallback, One or more required parameters are nulls or empties. "
                    + "Please check your logcat for more details.)", unityTo(key));
        }
        // Without a successful init these calls throw instead of answering through Unity, and no
        // request ever reached the server.
        assertThrows(IllegalStateException.class, sdk::getConnectionUrl);
        assertThrows(IllegalStateException.class, sdk::getConnectionParams);
        assertThrows(IllegalStateException.class, () -> sdk.pushInstall("u1", null, new Date()));
        assertNull(server.getLastAuthorization());
    }

    @Test
    public void failedInitPassesServerErrorsOnAndRefusesGetAd() throws Exception {
        // The body of a 400 reply goes to Unity unchanged as the init error message.
        serve(400, "{\"error\":\"unknown app\"}");
        var sdk = fresh();
        sdk.initShabi(activity, params(), DEV, "Refused", false);
        assertEquals("_ShabiInitErrorCallback, {\"error\":\"unknown app\"})", unityTo("Refused"));

        // With the server stopped the connection fails outright, and the error carries status code
        // -1 since no HTTP reply came back.
        fake.stop(0);
        sdk.initShabi(activity, params(), DEV, "Down", false);
        assertEquals("_ShabiInitErrorCallback, onErrorResponse() There is a problem to connect to the server. Status code: -1)",
                unityTo("Down"));

        // After a failed init, getAd sends nothing at all to the Ad game object, neither a result
        // nor an error, within the second that settle waits.
        sdk.getAd("u1", null, "top", "Ad");
        settle();
        assertFalse(unity().toString(), unity().stream().anyMatch(m -> m.startsWith("UnitySendMessage(Ad,")));
    }
}
