/*
 * Serves as the native activity that sets up several SDKs and relays Android callbacks to an
 * ActivityProxyObjectHelper. onCreate builds the helper, registers a GrowthPush receive handler,
 * initializes the GG platform classes with their id, key and production environment, and starts
 * AppsFlyer tracking. Each lifecycle, back-press, state and configuration callback calls super and
 * then the helper, except onSaveInstanceState, which calls the helper first. Activity results are
 * split by request code between the payment platform and GGPlatform plus the helper. New intents
 * also store their data string in UchihimeActivity.url.
 */
package com.ixsafen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.beetalk.sdk.GGPlatform;
import com.beetalk.sdk.SDKConstants;
import com.beetalk.sdk.ndk.GGMobileGamePlatform;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.growthpush.GrowthPush;
import com.growthpush.handler.OnlyNotificationReceiveHandler;

import jp.co.cyberagent.gn.plugin.PluginNativeActivity;
import jp.co.cyberagent.uchihime.UchihimeActivity;
import jp.co.cyberagent.uchihime.Util.UhLog;
import jp.co.cyberagent.uchihime.growthpush.UchihimeCallBack;

public class UchihimePluginNativeActivity extends PluginNativeActivity {

	/**
	 * Results arriving with this request code go to the payment platform; every other code is
	 * handled by GGPlatform and handed on to UchihimeActivity.
	 */
	public static final int PAYMENT_REQUEST_ID = 4658;

	/**
	 * Created once in onCreate; every callback below forwards to it.
	 */
	private ActivityProxyObjectHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure while building or starting the helper is logged at debug level with its
		// message only, and onCreate continues, so the SDK setup below still runs.
		try {
			helper = new ActivityProxyObjectHelper(this);
			helper.onCreate(savedInstanceState);
		} catch (Exception e){
			UhLog.d("UchihimePluginNativeActivity",e.getMessage());
		}

		OnlyNotificationReceiveHandler receiveHandler = new OnlyNotificationReceiveHandler();
		// Notifications received through GrowthPush are passed to this UchihimeCallBack.
		receiveHandler.setCallback(new UchihimeCallBack());
		GrowthPush.getInstance().setReceiveHandler(receiveHandler);

		// Both platforms are initialized with this activity before the application id, app key and
		// environment are given to them.
		GGMobileGamePlatform.initialize(this);
		GGPlatform.initialize(this);

		GGMobileGamePlatform.setApplicationId("YOUR_GARENA_APPLICATION_ID");
		String appProSDKKey = "YOUR_GARENA_APP_KEY";
		GGPlatform.registerAppKey(appProSDKKey);
		GGPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.PRODUCTION);

		// AppsFlyerのAPIキーの設定
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
		// 通貨コードの設定
		AppsFlyerLib.setCurrencyCode("USD");
		// Tracking is sent only after the key and currency code above are set, and uses the
		// application context rather than the activity.
		AppsFlyerLib.sendTracking(getApplicationContext());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 決済結果は空でもIntentを渡す
		if (requestCode == PAYMENT_REQUEST_ID) {
			Intent intent = data;
			// A missing result Intent becomes a new empty one, so the payment platform never gets
			// null; resultCode is not forwarded on this branch.
			if (data == null) {
				intent = new Intent();
			}
			GGAndroidPaymentPlatform.onActivityResult(intent);
		}
		else {
			// GGPlatform handles the result first, then the helper gets the same unchanged
			// arguments.
			GGPlatform.handleActivityResult(this, requestCode, resultCode, data);
			helper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		helper.onNewIntent(intent);

		// Urlの保持
		UchihimeActivity.url = intent.getDataString();

	}

	@Override
	protected void onStart() {
		super.onStart();
		helper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		helper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		helper.onRestart();
	}

	@Override
	public void onPause(){
		super.onPause();
		helper.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		helper.onResume();
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		helper.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		this.helper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		this.helper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		this.helper.onConfigurationChanged(newConfig);
	}
}
