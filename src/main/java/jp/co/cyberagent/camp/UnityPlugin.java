/*
 * Wraps CampCvTracking in static methods that mostly pass their arguments straight through. Two
 * static maps collect options: setOption fills commonOptions for sendConversionWithOptions, and
 * setLaunchOption fills launchOptions for launchBrowserForSendActionWithOptions. Each of those
 * sends passes a copy of its map and then clears it, so options must be set before the send and
 * apply to that one send only.
 */
package jp.co.cyberagent.camp;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.camp.tracking.CampCvTracking;

public class UnityPlugin {

	/**
	 * LinkedHashMap keeps insertion order; setting an existing key replaces its value but keeps
	 * its first position.
	 */
	public static Map<String, String> commonOptions = new LinkedHashMap<String, String>();
	public static Map<String, String> launchOptions = new LinkedHashMap<String, String>();

	public static void setConfigData(final Activity activity, final String clientId, final String applicationId, final String endpoint) {
		// The single endpoint is passed for both endpoint parameters.
		CampCvTracking.setConfigData(activity, clientId, applicationId, endpoint, endpoint);
	}

	public static void launchBrowserForLtvTracking(final Activity activity) {
		CampCvTracking.launchBrowserForLtvTracking(activity);
	}

	public static void launchBrowserForSendAction(final Activity activity) {
		CampCvTracking.launchBrowserForSendAction(activity);
	}

	public static void sendConversion(final Activity activity, final int cvid) {
		CampCvTracking.sendConversion(activity, cvid);
	}

	public static void setOption(final String key, final String val) {
		commonOptions.put(key, val);
	}

	public static void sendConversionWithOptions(final Activity activity, final int cvid) {

		// A copy is sent so that clearing the shared map afterwards cannot empty the map the
		// tracker holds; for example, setOption("a","1") then setOption("a","2") sends one entry
		// a=2, and a second send straight after gets an empty map.
		Map<String, String> options = new LinkedHashMap<String, String>(commonOptions);
		CampCvTracking.sendConversionWithOptions(activity, cvid, options);

		commonOptions.clear();
	}

	public static void setAdvertisingEnabled(final Activity activity, final boolean advertisingEnabled) {
		CampCvTracking.setAdvertisingEnabled(activity, advertisingEnabled);
	}

	public static void openOptOutView(final Activity activity) {
		CampCvTracking.openOptOutView(activity);
	}

	public static void setLaunchOption(final String key, final String val) {
		launchOptions.put(key, val);
	}

	public static void launchBrowserForSendActionWithOptions(final Activity activity) {
		Map<String, String> options = new LinkedHashMap<String, String>(launchOptions);
		CampCvTracking.launchBrowserForSendActionWithOptions(activity, options);

		launchOptions.clear();
	}

	public static boolean isAlreadyLaunched(final Activity activity) {
		return CampCvTracking.isAlreadyLaunched(activity);
	}

	public static String getUuid(final Activity activity) {
		return CampCvTracking.getUuid(activity);
	}
}
