/*
 * Builds an email share intent with recipient, subject, body and attachment URIs, wraps it in a
 * chooser and starts it through UchihimeActivity with the singleton registered as result handler.
 * The Unity GameObject and method names for the callback are kept on the singleton between calls.
 * When UchihimeActivity forwards the result, the plugin sends "Sent" to that Unity target.
 */
package jp.co.cyberagent.uchihime.Social;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.uchihime.IActivityResult;
import jp.co.cyberagent.uchihime.UchihimeActivity;
import jp.co.cyberagent.uchihime.Util.UhLog;

/**
 * メール作成機能のプラグイン機能
 */
public class MailComposeViewPlugin implements IActivityResult
{
	//------------------------------------------------------------------------
	private static MailComposeViewPlugin	_instance	= new MailComposeViewPlugin();

	/**
	 * Unity GameObject that receives the completion message; it starts empty and keeps the last
	 * non-null value passed to the show method.
	 */
	private String mCallback	= "";
	private String mMethod		= "";

	private MailComposeViewPlugin()
	{
	}
	public static MailComposeViewPlugin Instance()
	{
		return _instance;
	}

	//------------------------------------------------------------------------
	/**
	 * Unityプラグイン機能
	 * メールを作成し、表示する
	 * @param		toAddress			ToとするEMailアドレス.(UnityプラグインではCCはサポートしない)
	 * @param		subject				メールタイトル
	 * @param		msg					内容
	 * @param		isHTML				未使用
	 * @param		attachFilePathList	添付するファイルのリスト
	 * @param		attachFileMax		未使用
	 * @param		callBack			メール送信後にコールバックするUnity側のGameObject名
	 * @param		method				メール送信後にコールバックするUnity側のメソッド
	 * 
	 * @return		常に1
	 */
	public static int _MailComposeViewPlugin_Show
	(
		String  toAddress,
		String  subject,
		String  msg,
		int	 	isHTML,
		String[]attachFilePathList,
		int		attachFileMax,
		String 	callBack,
		String 	method
	)
	{
		UhLog.d("------------start", "MailComposeViewPlugin::_MailComposeViewPlugin_Show");

		// A null argument leaves the earlier target in place, so a later call may omit the
		// callback names and still reach the previous target.
		if (callBack != null)
		{
			Instance().mCallback = callBack;
		}
		if (method != null)
		{
			Instance().mMethod = method;
		}
		UhLog.d("------------", "MailComposeViewPlugin::_MailComposeViewPlugin_Show");

		Intent intent = new Intent();
		UhLog.d(MailComposeViewPlugin.class.getSimpleName(), "new Intent");

		// ACTION_SEND_MULTIPLE is what lets EXTRA_STREAM below carry a list of URIs rather than a
		// single one.
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);

		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {toAddress});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, msg); 

		ArrayList<Uri> uris = new ArrayList<Uri>();
		// A null array throws NullPointerException here; an empty array gives an empty
		// EXTRA_STREAM list.
		for (String f : attachFilePathList)
		{
			UhLog.d(MailComposeViewPlugin.class.getSimpleName(), "attach file[" + f + "]");
			File fileIn = new File(f);
			Uri uri     = Uri.fromFile(fileIn);
			uris.add(uri);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent chooserIntent = Intent.createChooser(intent, "通过e-mail联系我们");
		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Registers the singleton, so its onActivityResult runs under the same request code on
		// every call.
		UchihimeActivity.startActivityForResult(chooserIntent, Instance());

		return 1;
	}

	/**
	 *UchihimeActivity::onActivityResultからの呼び出し
	 */
	@Override
	public void onActivityResult(int resultCode, Intent data)
	{
		// resultCode and data are not read, so the message is "Sent" for every result that
		// arrives.
		UnityPlayer.UnitySendMessage(mCallback, mMethod, "Sent");
	}
}
