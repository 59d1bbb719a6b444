package com.ixtefen.unity.plugin;

import com.ixsafen.UchihimePluginNativeActivity;

/**
 * Settings of the Unity plugins. The app ID must be numeric, since GOPUSNS parses it as an int.
 */
public class GOPUConfig {

    private static GOPUConfig mInstance = null;

    /** Placeholder, like the application id in UchihimePluginNativeActivity; the game puts its own. */
    private String mAppID = "0";

    public static GOPUConfig getInstance() {
        if (mInstance == null) {
            mInstance = new GOPUConfig();
        }
        return mInstance;
    }

    public String getAppID() {
        return mAppID;
    }

    /** The request code of payments: results with it go to the payment platform, not GGPlatform. */
    public int getRequestID() {
        return UchihimePluginNativeActivity.PAYMENT_REQUEST_ID;
    }
}
