/*
 * Stand-in for the platform's sharing SDK (a Facebook post), not rebuilt.
 */
package com.beetalk.sdk.facebook;

public class FBPostItem {

    public final String title;
    public final String caption;
    public final String desc;
    public final String url;
    public final String mediaUrl;
    public byte[] data;

    public FBPostItem(String title, String caption, String desc, String url, String mediaUrl) {
        this.title = title;
        this.caption = caption;
        this.desc = desc;
        this.url = url;
        this.mediaUrl = mediaUrl;
    }

    public FBPostItem(String title, String caption, String desc, String mediaUrl) {
        this(title, caption, desc, null, mediaUrl);
    }
}
