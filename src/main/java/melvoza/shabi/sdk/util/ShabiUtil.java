/*
 * Gathers device-side helpers. It checks whether a service class is running, keeps a first-launch
 * flag, a resources-updated flag and a trace id in a private SharedPreferences file, and reads
 * query values and schemes out of URL strings. It also reads the screen density and derives a
 * device id. Setters commit synchronously and return whether the write succeeded. Some getters
 * open the file through the application context and others through the given one, but the file
 * name is the same either way. getDeviceId joins digits taken from Build field lengths with
 * ANDROID_ID, or with email-like account names when that is empty, and returns the MD5 of that as
 * upper-case hex.
 */
package melvoza.shabi.sdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public class ShabiUtil {

    /**
     * Compared against the class name of each running service.
     */
    private static final String SHABI_SERVICE = "melvoza.shabi.sdk.resources.ShabiResService";
    private static final String SHABI_PREFERENCES = "shabisdk_preferences";
    private static final String SHABI_PREFERENCES_IS_FIRST_LAUNCH = "is_first_launch";
    private static final String SHABI_PREFERENCES_IS_RESOURCES_UPDATED = "is_resources_updated";
    private static final String SHABI_PREFERENCES_TRACE_ID = "trace_id";


    /***
     * Check SHABI service is running.
     *
     * @return true, if SHABI service running.
     */
    public static boolean isShabiServiceRunning(Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this list covers only the calling app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SHABI_SERVICE.equals(service.service.getClassName())) {
                LogUtil.debug("ShabiUtil", "ShabiService is already running!");
                return true;
            }
        }
        return false;
    }

    /***
     * Get the resources updated status from preferences.
     *
     * @param ctx
     * @return
     */
    public static boolean getResourcesUpdateStatus(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        // Returns false when the flag has never been written.
        return prefs.getBoolean(SHABI_PREFERENCES_IS_RESOURCES_UPDATED, false);
    }

    /**
     * Set the resource update status in the preferences.
     *
     * @param isUpdated
     */
    public static boolean setResourcesUpdateStatus(boolean isUpdated, Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHABI_PREFERENCES_IS_RESOURCES_UPDATED, isUpdated);
        // commit writes synchronously and returns whether the write succeeded, unlike apply.
        return editor.commit();
    }

    /**
     * Get the is first time value.
     *
     * @return
     */
    public static boolean isFirstTime(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so every launch counts as the first until setIsFirstTime(false) has
        // been committed.
        return prefs.getBoolean(SHABI_PREFERENCES_IS_FIRST_LAUNCH, true);
    }

    /**
     * Set the IsFirstTime value in the preferences.
     *
     * @param isFirstTime
     */
    public static boolean setIsFirstTime(boolean isFirstTime, Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHABI_PREFERENCES_IS_FIRST_LAUNCH, isFirstTime);
        return editor.commit();
    }

    /**
     * Get the trace id value.
     *
     * @return
     */
    public static String getTraceId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        // Returns "" when no trace id has been saved.
        return prefs.getString(SHABI_PREFERENCES_TRACE_ID, "");
    }

    /**
     * Save the trace id in the preferences.
     *
     * @param value
     */
    public static boolean saveTraceId(Context ctx, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHABI_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHABI_PREFERENCES_TRACE_ID, value);
        return editor.commit();
    }

    // SHABI shabiConnectionCode
    public static String getConnectionCode(String urlScheme) {
        return Uri.parse(urlScheme).getQueryParameter("shabiConnectionCode");
    }

    // scheme name of the given url
    public static String getUrlSchemeName(String urlScheme) {
        return Uri.parse(urlScheme).getScheme();
    }

    public static  float getScreenDensity(Context ctx) {
        // This is the scale factor relative to 160 dpi, for example 2.0 on a 320 dpi screen.
        return ctx.getResources().getDisplayMetrics().density;

    }

    private static String getGmailAccounts(Context ctx) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(ctx).getAccounts();

        StringBuilder accountList = new StringBuilder();
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                // Keeps every account name that matches the email pattern, of any account type,
                // and joins the matches with no separator. The result is "" when there are none.
                if (emailPattern.matcher(account.name).matches()) {
                    accountList.append(account.name);
                }
            }
        }

        LogUtil.debug("getGmailAccounts accounts: " + accountList.toString());
        return accountList.toString();
    }

    public static String getDeviceId(Context ctx) {
        // Because "35" is a string, each + appends digits. Every Build field adds one digit, its
        // length mod 10, for example a BOARD length of 12 adds "2". The USER length is appended
        // whole, so a length of 10 adds "10".
        final String pseudoUniqueId =
                "35" +
                        Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                        Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                        Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                        Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                        Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                        Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                        Build.USER.length();
        final String androidId =
                Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        String secureId = "";

        LogUtil.debug("getDeviceId pseudoUniqueId: " + pseudoUniqueId);
        LogUtil.debug("getDeviceId Secure.ANDROID_ID: " + androidId);

        // ANDROID_ID is used when it is available, and the account names are only read as a
        // fallback.
        if (!StringUtil.isEmpty(androidId)) {
            secureId = pseudoUniqueId + androidId;
        } else {
            secureId = pseudoUniqueId + getGmailAccounts(ctx);
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.debug(e);
            return "";
        }
        md.update(secureId.getBytes(), 0, secureId.length());
        byte[] digest = md.digest();

        // MD5 digest as upper-case hex string
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking maps the signed byte to 0..255. A value below 0x10 gets a leading "0", so
            // 0x0a becomes "0a" and the result is always 32 hex characters.
            int c = digest[i] & 0xff;
            if (c < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(c));
        }
        // Upper-cased, so the id has the form "0A1B…" with 32 characters.
        secureId = sb.toString().toUpperCase(Locale.JAPANESE);
        return secureId;
    }

}
