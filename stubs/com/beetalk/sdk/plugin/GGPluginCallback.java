/*
 * Stand-in for the platform's sharing SDK (its result callback), not rebuilt.
 */
package com.beetalk.sdk.plugin;

public interface GGPluginCallback<T> {

    void onPluginResult(T result);
}
