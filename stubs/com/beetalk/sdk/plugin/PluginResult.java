/*
 * Stand-in for the platform's sharing SDK (the result of a share), not rebuilt.
 */
package com.beetalk.sdk.plugin;

public class PluginResult {

    public String source;
    public int flag;
    public int status;
    public String message;
}
