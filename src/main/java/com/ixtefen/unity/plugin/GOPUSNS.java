/*
 * Sends share requests from Unity to the social SDK and reports their outcomes to the Unity object
 * "GOPUSNS" through _SetShareResult as pretty-printed JSON. Most methods pass the shared callback,
 * which packs a PluginResult's source, flag, message and status. SendLink instead uses a
 * ShareCallback whose ShareRet goes through processResult, which sends flag, desc and platform.
 * Image shares either encode the bundled drawable "bt_bee_helper_mpc" as PNG, or, in
 * SendMediaToSession, recompress the caller's bytes as JPEG.
 */
package com.ixtefen.unity.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.beetalk.sdk.GGPhotoShare;
import com.beetalk.sdk.GGPlatform;
import com.beetalk.sdk.GGTextShare;
import com.beetalk.sdk.facebook.FBPostItem;
import com.beetalk.sdk.ndk.ShareRet;
import com.beetalk.sdk.plugin.GGPluginCallback;
import com.beetalk.sdk.plugin.PluginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GOPUSNS {
    
    /**
     * One callback shared by every plugin-based share. message stays the raw string, except for
     * source "facebook.request.me", where it is sent as a parsed JSON object. If that parse fails, the
     * string is kept.
     */
    final GGPluginCallback<PluginResult> callback = new GGPluginCallback<PluginResult>(){
        @Override
        public void onPluginResult(PluginResult pluginResult){
        	
			// A HashMap keeps no key order, so the JSON fields can appear in any order.
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("source",  pluginResult.source);
			args.put("flag",  pluginResult.flag);
			args.put("message",pluginResult.message);
			
			if (pluginResult.source.equals("facebook.request.me")){
				try {
					JSONObject jobj = new JSONObject(pluginResult.message);
					// The org.json parse only checks the text. Its output is parsed again by
					// Gson's JsonParser, so the map holds a JsonElement that Gson writes as nested
					// JSON.
					args.put("message",JsonParser.parseString(jobj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// status is sent as a string, while flag keeps whatever type PluginResult gives it.
			args.put("status", String.valueOf(pluginResult.status));
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String json = gson.toJson(args);
			
			Log.i("GopuSNS", "json = "+ json);
			UnityPlayer.UnitySendMessage("GOPUSNS", "_SetShareResult", json);
        }
    };
    
    public void processResult(ShareRet shareRet)
    {
    	JSONObject jsonObj =new JSONObject();
    	try {
			jsonObj.put("flag", shareRet.flag);
			jsonObj.put("desc", shareRet.desc);
			jsonObj.put("platform", shareRet.platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// Passing the text through JsonParser is what lets Gson pretty-print it. If a put failed,
		// the keys set before it are still sent.
		final String json = gson.toJson(JsonParser.parseString(jsonObj.toString()));
		Log.i("GopuSNS", "json = "+ json);
		UnityPlayer.UnitySendMessage("GOPUSNS", "_SetShareResult", json); 
    }
    
	public void SendGame(String title, String desc, String tag)
	{
		// default resource image
		Activity a = UnityPlayer.currentActivity;
		// The drawable is found by name at run time, so the app's resources must contain it.
		int resID = a.getResources().getIdentifier("bt_bee_helper_mpc", "drawable", a.getPackageName());
		
		Bitmap b = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(),
				resID);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
		// For PNG the quality value 100 is ignored, so the image is encoded losslessly.
		b.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] data = bos.toByteArray();
		
		// parseInt throws NumberFormatException if the configured app ID is not a decimal integer.
		int appid = Integer.parseInt(GOPUConfig.getInstance().getAppID());
		GGTextShare.Builder textShareBuilder = new GGTextShare.Builder(data, appid);
		
		textShareBuilder.setDesc(desc);
		textShareBuilder.setMediaTag(tag);
		textShareBuilder.setTitle(title);
		textShareBuilder.setUrl("http://www.gameportal.example/");
		
		GGPlatform.GGSendGameToSession(UnityPlayer.currentActivity, textShareBuilder.build(), callback);
	}
	
	public void SendLink(String mediaTagName, String url, String title, String caption, String desc, String mediaUrl)
	{
		Log.d("GopuSNS", "[url=" + url + ",title=" + title +",desc=" + desc +",mediaUrl=" + mediaUrl + "]");
		
		// Only url is passed; the other slots get 0 or empty strings. The result goes through
		// processResult rather than the shared callback.
		GGPlatform.GGSendLinkToSession(UnityPlayer.currentActivity, 0, "", url, "", "", "", "", new GGPlatform.ShareCallback(){
            @Override
            public void onPluginResult(ShareRet shareRet)
            {
                Log.i("GopuSNS", new Gson().toJson(shareRet));
                GOPUSNS.this.processResult(shareRet);
            }
        });
	}
	
	public void SendMedia(int scene, String mediaTag)
	{
		// default resource image
		Activity a = UnityPlayer.currentActivity;
		int resID = a.getResources().getIdentifier("bt_bee_helper_mpc", "drawable", a.getPackageName());
		
		Bitmap b = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), resID);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] data = bos.toByteArray();
		
		int appid = Integer.parseInt(GOPUConfig.getInstance().getAppID());
		// Uses the same drawable and PNG bytes as SendGame; scene goes to the builder unchanged.
		GGPhotoShare.Builder photoShareBuilder = new GGPhotoShare.Builder(scene, data, appid);
		
		photoShareBuilder.setMediaTag(mediaTag);
		photoShareBuilder.setMessageAction("");
		photoShareBuilder.setMessageExt("test");
		
		GGPlatform.GGSendMediaToSession(a, photoShareBuilder.build(), callback);
	}
	
	public void InviteFBFriend(String msg, String title)
	{
		Log.i("GopuSNS", "currentActivity="+UnityPlayer.currentActivity.getComponentName().toString() + ", msg=" + msg +", title=" + title +"]");
		GGPlatform.GGSendRequestInvitationToFacebook(UnityPlayer.currentActivity, msg, title, callback);
	}
	
	public void SendLinkFB(String title, String caption, String desc, String url, String mediaUrl)
	{
		FBPostItem item = new FBPostItem(title, caption, desc, url, mediaUrl);
		GGPlatform.GGSendLinkToFacebook(UnityPlayer.currentActivity, item, callback);
	}
	
	public void SendMediaFB(String mediaUrl) {
		
		Activity a = UnityPlayer.currentActivity;
		// The post text and image URL are fixed values, and its data is the bundled drawable
		// encoded as PNG.
		FBPostItem item = new FBPostItem("Sample Share", "Sample Caption", "Sample Description", "http://cdn.gameportal.example/static/images/logo.gif");
		
		int resID = a.getResources().getIdentifier("bt_bee_helper_mpc", "drawable", a.getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(a.getResources(), resID);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		item.data = bos.toByteArray();
        
		GGPlatform.GGShareToFacebook(a, item, callback);	
	}
	
	public void SendMediaFB(String mediaUrl, byte[] data) {
	    
	    Activity a = UnityPlayer.currentActivity;
        FBPostItem item = new FBPostItem("Sample Share", "Sample Caption", "Sample Description", "http://cdn.gameportal.example/static/images/logo.gif");
        
        // Same fixed post as the other overload, but the caller's bytes are attached as given.
        item.data = data;
        
	    GGPlatform.GGShareToFacebook(a, item, callback);
	}
	
	public void SendMediaToSession(int scene, String mediaTag, byte[] image)
	{
		Activity a = UnityPlayer.currentActivity;
		
		byte[] b = null;
		
		int len = image.length;
		
		// An empty array only logs an error, so no share starts and Unity gets no _SetShareResult
		// for this call.
		if (len == 0){
			Log.e("GOPU-Android", "#SendMediaToSession: image length is 0");
		}else{
			Log.i("GOPU-Android", "#SendMediaToSession: before compression, image length is " + len);

			// decodeByteArray returns null when the bytes are not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// JPEG at quality 10 shrinks the upload sharply. The next log line reports this
			// compressed length.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos);
			b = bos.toByteArray();
			
			Log.i("GOPU-Android", "#SendMediaToSession: before compression, image length is " + b.length);
			
			int appid = Integer.parseInt(GOPUConfig.getInstance().getAppID());
			GGPhotoShare.Builder photoShareBuilder = new GGPhotoShare.Builder(scene, b, appid);
			
			photoShareBuilder.setMediaTag(mediaTag);
			photoShareBuilder.setMessageAction("");
			photoShareBuilder.setMessageExt("test");
			
			GGPlatform.GGSendMediaToSession(a, photoShareBuilder.build(), callback);		
		}
	}
}
