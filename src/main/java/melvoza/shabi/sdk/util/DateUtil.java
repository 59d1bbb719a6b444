/*
 * Converts millisecond Unix times, given as a string or a long, into Date objects and formats a
 * Date as an ISO-8601 UTC string. Empty strings and values below 1 give null, and a null date
 * gives "".
 */
package melvoza.shabi.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日付関連のユーティリティ
 */
public class DateUtil {

	/**
	 * UNIX時間の文字列からDateのインスタンスを取得
	 * 
	 * @param unixTime
	 *            UNIX時間、単位：ミリ秒
	 * @return DateのInstance
	 */
	public static Date convertUnixtimeToDate(String unixTime) {

		Date date = null;
		if (StringUtil.isEmpty(unixTime)) {
			LogUtil.debug("convertUnixtimeToDate() unixTime is null");
			return date;
		}

		// parseLong is not guarded, so a non-numeric string throws NumberFormatException instead
		// of returning null.
		long unixTimeLong = Long.parseLong(unixTime);
		// Zero and negative values are rejected, so the epoch instant itself yields null.
		if (unixTimeLong < 1) {
			LogUtil.debug("convertUnixtimeToDate() unixTimeLong is < 1 : "
					+ unixTimeLong);
			return date;
		}

		date = new Date(unixTimeLong);

		return date;
	}

	/**
	 * UNIX時間のlongからDateのインスタンスを取得
	 * 
	 * @param unixTimeLong
	 *            UNIX時間、単位：ミリ秒
	 * @return DateのInstance
	 */
	public static Date convertUnixtimeToDate(long unixTimeLong) {

		Date date = null;
		// Uses the same rule as the string overload: anything below 1 gives null.
		if (unixTimeLong < 1) {
			LogUtil.debug("convertUnixtimeToDate() unixTime is < 1 : "
					+ unixTimeLong);
			return date;
		}

		date = new Date(unixTimeLong);

		return date;
	}

	/**
	 * Utc形式の日付を取得
	 * 
	 * @param date
	 * @return Utc形式の日付の文字列
	 */
	public static String getUtcDateFormat(Date date) {

		String utcDate = "";
		if (date == null) {
			LogUtil.debug("getUtcDateFormat() date is null.");
			return utcDate;
		}

		// The formatter is created on each call, so no SimpleDateFormat instance, which does not
		// support concurrent use, is shared between threads. For example new Date(1000) formats as
		// "1970-01-01T00:00:01Z".
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		// The 'Z' in the pattern is literal text, so the zone must be set to UTC for the suffix to
		// be correct.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		utcDate = df.format(date);

		return utcDate;
	}

}
