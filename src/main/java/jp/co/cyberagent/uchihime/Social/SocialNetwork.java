package jp.co.cyberagent.uchihime.Social;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.uchihime.UchihimeActivity;
import jp.co.cyberagent.uchihime.Util.UhLog;

/**
 * SocialNetworkプラグイン機能
 */
public class SocialNetwork
{
	//------------------------------------------------------------------------
	private static SocialNetwork	_instance	= new SocialNetwork();

	private SocialNetwork()
	{
		
	}
	public static SocialNetwork Instance()
	{
		return _instance;
	}
	
	//------------------------------------------------------------------------
	/**
	 * パッケージリストを配列にして取得
	 *  	0 : プログラム名
	 *  	1 : パッケージ名
	 *  	2 : クラス名
	 * の並びがアプリごとに続く
	 * @return 配列
	 */
	public static String[] getPackageList()
	{
		UhLog.d("SocialNetwork::getPackageList", "start");
		List<ResolveInfo> info	= getIntentList(Intent.ACTION_SEND);
		PackageManager manager	= UchihimeActivity.getActivity().getPackageManager();

		UhLog.d("SocialNetwork::getPackageList", "get IntentList");
		List<String> ret	= new ArrayList<String>();
		// Each match adds three strings, so the array holds three entries per app; two apps give
		// label, package, class, label, package, class.
		for (ResolveInfo r : info)
		{
			ActivityInfo activityInfo	= r.activityInfo;

			ret.add(activityInfo.loadLabel(manager).toString());
			ret.add(activityInfo.packageName);
			ret.add(activityInfo.name);
		}
		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * アプリケーションアイコンを取得
	 * @param pkgname	パッケージ名
	 * @return PNG形式のアイコンのデータ
	 */
	public static byte[] getApplicationIcon(String pkgname)
	{
		UhLog.d("getApplicationIcon", "start");
		ByteArrayOutputStream ost = new ByteArrayOutputStream();
		// Stays null when the package is not found, which getApplicationIcon_FilePath treats as
		// having no icon.
		byte[] ret	= null;
		PackageManager packageManager	= UchihimeActivity.getActivity().getPackageManager();

		try
		{
			// Returns null when the package is not found. An icon that is not a bitmap, such as an
			// adaptive or vector one, is drawn at its own size. PNG is lossless, so the quality of
			// 100 has no effect.
			Drawable	drawable	= packageManager.getApplicationIcon(pkgname);
			Bitmap bmp;
			if (drawable instanceof BitmapDrawable)
			{
				bmp	= ((BitmapDrawable)drawable).getBitmap();
			}
			else
			{
				bmp	= Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
				drawable.draw(new Canvas(bmp));
			}

			bmp.compress(Bitmap.CompressFormat.PNG, 100, ost);
			ret = ost.toByteArray();
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { ost.close(); } catch (IOException e)	{ e.printStackTrace(); }
		}
		
		return ret;
	}

	/**
	 * アプリケーションアイコンを取得し、ファイル名を返す
	 * アイコンは path 以下に「パッケージ名.png」として保存される
	 */
	public static String getApplicationIcon_FilePath(String path, String pkgname)
	{
		UhLog.d("getApplicationIcon_File", "start");
		String				ret		= "";
		byte[]				bb		= SocialNetwork.getApplicationIcon(pkgname);
		DataOutputStream	out		= null;
		ByteArrayInputStream	in	= null;
		if (bb == null)
		{
			return ret;
		}
		try
		{
			// The name is the package name plus ".png"; path "/data/icons" and pkgname "a.b" give
			// "/data/icons/a.b.png".
			ret	= new File(path, pkgname).getPath() + ".png";

			// Bytes are copied in chunks of up to 4096 until read returns -1.
			byte b[] = new byte[4096];
			int totalByte = 0;

			in	= new ByteArrayInputStream(bb);

			// Output passes through a buffer, so the file is complete only once out.close() in the
			// finally block flushes it.
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(ret)));

			while (true)
			{
				int readByte	= in.read(b);
				if (-1 == readByte)
				{
					break;
				}
				else
				{
					out.write(b, 0, readByte);
					totalByte += readByte;
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Either stream can still be null here, for example when opening the
				// FileOutputStream throws before out is assigned.
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e){}
		}

		UhLog.d("getApplicationIcon_File", "fin");
		// Returns "" when the package has no icon, and the path even when the write failed.
		return ret;
	}

	//------------------------------------------------------------------------
	/**
	 * 利用可能アプリケーションインテントリストの取得
	 * @param intentAction	特定のアクションを処理できるIntentのリストを取得
	 */
	private static List<ResolveInfo> getIntentList(String intentAction)
	{
		UhLog.d("SocialNetwork::List<ResolveInfo", "start");
		// まずpackageManagerを取得する
		PackageManager manager	= UchihimeActivity.getActivity().getPackageManager();
		UhLog.d("SocialNetwork::List<ResolveInfo", "getPackageManager");

		// 対象アクションのIntentを生成
		Intent intent	= new Intent(intentAction);
		UhLog.d("SocialNetwork::List<ResolveInfo", "new Intent");

		// テキストを扱う
		intent.setType("text/plain");

		// インテントリストを取得
		List<ResolveInfo> ret = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		UhLog.d("SocialNetwork::List<ResolveInfo", "fin");
		return ret;
	}

	/**
	 * LINEで指定のテキストを共有する
	 * LINE未導入時は何も行わない
	 * @param text	指定テキスト
	 * @return 処理結果
	 */
	public static boolean sendMessageLINE(String text)
	{
		boolean bRC	= false;
		try
		{
			Intent	intent	= new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Uri.encode percent-encodes the text so spaces and slashes stay inside the path
			// segment; "a b" becomes "a%20b".
			intent.setData(Uri.parse("line://msg/text/" + Uri.encode(text)));
			UchihimeActivity.getActivity().startActivity(intent);
			bRC	= true;
		}
		catch(Exception e)
		{
		}
		return bRC;
	}

	/** ソーシャルネットワークにおけるメッセージの送信
	 * 使用しているSNSのアプリケーションを選択して起動させる
	 * @param	text	テキスト
	 * @return	処理結果
	 */
	public static boolean sendMessageSNS(String text)
	{
		boolean bRC	= false;
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			// The intent is started from the Activity itself, so no FLAG_ACTIVITY_NEW_TASK is set,
			// and no chooser is built here.
			UchihimeActivity.getActivity().startActivity(intent);
			bRC	= true;
		}
		catch(Exception e)
		{
		}
		return bRC;
	}

	//------------------------------------------------------------------------
	/**
	 * リソースIDを返す
	 */
	private static int getResourceId(String name, String className)
	{
		// getIdentifier returns 0 when this app's package has no resource of that name and type.
		return UchihimeActivity.getActivity().getResources().getIdentifier(name, className, UchihimeActivity.getActivity().getPackageName());
	}
}
