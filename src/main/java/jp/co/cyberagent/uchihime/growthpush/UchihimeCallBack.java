/*
 * Relaunches the app through the package manager's launch intent, so no activity class is named
 * here.
 */
package jp.co.cyberagent.uchihime.growthpush;

import android.content.Context;
import android.content.Intent;

import com.growthpush.handler.OnlyNotificationReceiveHandler;

import jp.co.cyberagent.uchihime.Util.UhLog;

/**
 * プッシュ通知が開かれたとき、通知のデータを付けてゲームのアクティビティを前面に出す
 */
public class UchihimeCallBack implements OnlyNotificationReceiveHandler.Callback
{
	@Override
	public void onOpen(Context context, Intent intent)
	{
		UhLog.d("UchihimeCallBack", "onOpen " + intent.getDataString());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Only the data URI is copied; the notification intent's extras are not.
		launch.setData(intent.getData());
		// NEW_TASK is required when starting from a context that need not be an activity;
		// SINGLE_TOP sends the intent to a running top instance's onNewIntent instead of making a
		// new copy.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(launch);
	}
}
