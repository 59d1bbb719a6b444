/*
 * Stand-in for the platform's sign-in and sharing SDK: its screens and servers are not rebuilt.
 * Each share answers its callback at once, from what it was handed.
 */
package com.beetalk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.beetalk.sdk.facebook.FBPostItem;
import com.beetalk.sdk.ndk.ShareRet;
import com.beetalk.sdk.plugin.GGPluginCallback;
import com.beetalk.sdk.plugin.PluginResult;

public class GGPlatform {

    private static final String TAG = "GGPlatform";

    public interface ShareCallback {
        void onPluginResult(ShareRet shareRet);
    }

    public static void initialize(Activity a) {
        Log.i(TAG, "initialize " + a.getLocalClassName());
    }

    public static void registerAppKey(String key) {
        Log.i(TAG, "registerAppKey " + key);
    }

    public static void GGSetEnvironment(SDKConstants.GGEnvironment env) {
        Log.i(TAG, "GGSetEnvironment " + env);
    }

    public static void handleActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    public static void GGSendGameToSession(Activity a, GGTextShare share, GGPluginCallback<PluginResult> callback) {
        answer(callback, "GGSendGameToSession", length(share.data) > 0, "title=" + share.title + ", desc="
                + share.desc + ", url=" + share.url + ", mediaTag=" + share.mediaTag + ", bytes=" + length(share.data));
    }

    public static void GGSendLinkToSession(Activity a, int scene, String mediaTag, String url, String title,
            String desc, String imageUrl, String messageExt, ShareCallback callback) {
        ShareRet ret = new ShareRet();
        ret.flag = isEmpty(url) ? 1 : 0;
        ret.desc = "url=" + url + ", title=" + title + ", desc=" + desc;
        ret.platform = scene;
        callback.onPluginResult(ret);
    }

    public static void GGSendMediaToSession(Activity a, GGPhotoShare share, GGPluginCallback<PluginResult> callback) {
        answer(callback, "GGSendMediaToSession", length(share.data) > 0, "scene=" + share.scene + ", mediaTag="
                + share.mediaTag + ", messageExt=" + share.messageExt + ", bytes=" + length(share.data));
    }

    public static void GGSendRequestInvitationToFacebook(Activity a, String msg, String title,
            GGPluginCallback<PluginResult> callback) {
        answer(callback, "GGSendRequestInvitationToFacebook", !isEmpty(msg), "msg=" + msg + ", title=" + title);
    }

    public static void GGSendLinkToFacebook(Activity a, FBPostItem item, GGPluginCallback<PluginResult> callback) {
        answer(callback, "GGSendLinkToFacebook", !isEmpty(item.url), "title=" + item.title + ", desc="
                + item.desc + ", url=" + item.url + ", mediaUrl=" + item.mediaUrl);
    }

    public static void GGShareToFacebook(Activity a, FBPostItem item, GGPluginCallback<PluginResult> callback) {
        answer(callback, "GGShareToFacebook", length(item.data) > 0, "title=" + item.title + ", desc="
                + item.desc + ", mediaUrl=" + item.mediaUrl + ", bytes=" + length(item.data));
    }

    /** flag and status are 0 when the share had what it needs, 1 when not. */
    private static void answer(GGPluginCallback<PluginResult> callback, String source, boolean ok, String message) {
        PluginResult result = new PluginResult();
        result.source = source;
        result.flag = ok ? 0 : 1;
        result.status = result.flag;
        result.message = message;
        callback.onPluginResult(result);
    }

    private static int length(byte[] data) {
        return data == null ? 0 : data.length;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
