/*
 * Callback contract through which UchihimeActivity hands an activity result back to the object
 * that started that activity.
 */
package jp.co.cyberagent.uchihime;

import android.content.Intent;

/**
 * アクティビティ結果受信ハンドラのためのインターフェイス
 */
public interface IActivityResult
{
	public void onActivityResult(int resultCode, Intent data);
}
