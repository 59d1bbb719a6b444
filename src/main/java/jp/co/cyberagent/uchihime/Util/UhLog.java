/*
 * Writes Android debug log lines, logging a null message as "null".
 */
package jp.co.cyberagent.uchihime.Util;

import android.util.Log;

/**
 * ログ出力
 */
public class UhLog
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}
}
