/*
 * Stand-in for the platform's sharing SDK (the result of a link share), not rebuilt.
 */
package com.beetalk.sdk.ndk;

public class ShareRet {

    public int flag;
    public String desc;
    public int platform;
}
