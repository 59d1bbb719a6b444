/*
 * Holds static state shared by the Unity-hosted Activity and the plugins: the current Activity,
 * the launch data string and a list of result handlers. onCreate must run first, because the other
 * methods dereference the Activity it stores. startActivityForResult stores each handler once and
 * uses its list index as the request code. onActivityResult looks the handler up by that index and
 * forwards the result. Other helpers create a folder on external storage and start an explicit
 * plain-text send to a named activity.
 */
package jp.co.cyberagent.uchihime;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.uchihime.Util.UhLog;

public class UchihimeActivity
{
	//------------------------------------------------------------------------
	private static UchihimeActivity	_instance = new UchihimeActivity();
	private static Activity			mActivity;
	/**
	 * A handler's index is its request code; nothing here removes entries, so each code stays
	 * valid for the life of the process.
	 */
	private static ArrayList<IActivityResult>	mActivityResultDelegate = new	ArrayList<IActivityResult>();

	public static String			url;

	private UchihimeActivity()
	{
		UhLog.d(UchihimeActivity.class.getSimpleName(), "UchihimeActivity::_ctor");
	}
	public static UchihimeActivity Instance()
	{
		return _instance;
	}
	public static Activity getActivity()
	{
		return mActivity;
	}

	//------------------------------------------------------------------------
	public static void onCreate(Bundle state)
	{
		UhLog.d(UchihimeActivity.class.getSimpleName(), "UchihimeActivity::onCreate Start");
		mActivity	= UnityPlayer.currentActivity;

		// url が null か空でないときは、インテントのデータ文字列で更新する.
		if ( (url == null) || !url.isEmpty())
		{
			url	= mActivity.getIntent().getDataString();
		}
		UhLog.d(UchihimeActivity.class.getSimpleName(), "UchihimeActivity::onCreate Fin");
	}

	/**
	 * 新しいインテントをアクティビティに設定する
	 * @param intent
	 */
	protected static void onNewIntent(Intent intent)
	{
		UhLog.d(UchihimeActivity.class.getSimpleName(), "UchihimeActivity::onNewIntent");

		// Only the Activity's intent is replaced; url is not refreshed from the new intent.
		mActivity.setIntent(intent);
	}

	/**
	 * 要求コードに対応する登録済みハンドラへ結果を渡す
	 * @param requestCode	要求コード
	 * @param resultCode	結果コード
	 * @param data			インテント
	 */
	protected static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		UhLog.d(UchihimeActivity.class.getSimpleName(), "UchihimeActivity::onActivityResult");

		try
		{
			// An unknown code makes get throw IndexOutOfBoundsException, which the empty catch
			// swallows along with any exception from the handler.
			IActivityResult r	= mActivityResultDelegate.get(requestCode);
			r.onActivityResult(resultCode, data);
		}
		catch(Exception e)
		{
		}
	}

	public static void startActivityForResult(Intent intent, IActivityResult handler)
	{
		int	requestCode	= registActivityResultDelegate(handler);
		mActivity.startActivityForResult(intent, requestCode);
	}

	private static int registActivityResultDelegate(IActivityResult result)
	{
		// contains and indexOf compare with equals, which is identity for MailComposeViewPlugin,
		// so the first handler registered gets 0 and keeps it.
		if(!mActivityResultDelegate.contains(result))
		{
			mActivityResultDelegate.add(result);
		}
		return mActivityResultDelegate.indexOf(result);
	}

	public static String getDataString()
	{
		return url;
	}

	/**
	 * 外部ストレージユーザデータフォルダパス取得
	 */
	public static String getExternalUserDirectory()
	{
		String result = "";
		try
		{
			String storagePath	= Environment.getExternalStorageDirectory().getPath();
			UhLog.d("getExternalStorageDirectory=", storagePath);
			
			// The result of mkdirs is ignored, so the path is returned even if the folder was not
			// created; "" comes back only when an exception is thrown.
			File dir = new File(storagePath + "/jp.co.cyberagent.uchihime");
			dir.mkdirs();
			result = dir.getPath();
		}
		catch(Exception e)
		{
		}
		
		return result;
	}

	/**
	 * パッケージ名とアクティビティ名を指定してテキスト送信インテントで起動
	 * @param pkg		パッケージ名
	 * @param activity	アクティビティ名
	 * @param text		送信テキスト
	 * @return 成功時はTrue
	 */
	public static boolean launchIntentSend(String pkg, String activity, String text) throws Exception
	{
		boolean ret = false;
		UhLog.d("UchihimeActivity::launchIntentSend", "start");
		try
		{
			UhLog.d("UchihimeActivity::launchIntentSend", pkg + ":" + activity);
			// An explicit component skips any chooser; failures such as a missing activity are
			// logged and turn into false.
			ComponentName componentName = new ComponentName(pkg, activity);

			Intent intent = new Intent(Intent.ACTION_SEND)
				.setComponent(componentName)
				.setType("text/plain")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(Intent.EXTRA_TEXT, text)
			;
			mActivity.startActivity(intent);
			ret = true;
		}
		catch(Exception e)
		{
			UhLog.d("UchihimeActivity::launchIntentSend", e.toString());
		}

		return ret;
	}
}
