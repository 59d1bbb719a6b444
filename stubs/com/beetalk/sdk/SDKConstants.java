/*
 * Stand-in for the platform's sign-in and sharing SDK (its constants), not rebuilt.
 */
package com.beetalk.sdk;

public class SDKConstants {

    public enum GGEnvironment {
        TEST,
        PRODUCTION
    }
}
