package com.ixsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.cyberagent.uchihime.UchihimeActivity;
import jp.co.cyberagent.uchihime.Util.UhLog;

/**
 * Hands each lifecycle call of the activity on to the static method of the same name and
 * parameters of UchihimeActivity, where that class declares one. Those methods are protected, so
 * they are called through reflection.
 */
public class ActivityProxyObjectHelper {

	private final Activity activity;

	public ActivityProxyObjectHelper(Activity activity) {
		this.activity = activity;
	}

	private static void invoke(String name, Class<?>[] types, Object... args) {
		Method method;
		try {
			method = UchihimeActivity.class.getDeclaredMethod(name, types);
		} catch (NoSuchMethodException e) {
			return;
		}
		try {
			method.setAccessible(true);
			method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		UhLog.d("ActivityProxyObjectHelper", "onCreate " + activity.getLocalClassName());
		invoke("onCreate", new Class<?>[] { Bundle.class }, savedInstanceState);
	}

	public void onNewIntent(Intent intent) {
		invoke("onNewIntent", new Class<?>[] { Intent.class }, intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		invoke("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
	}

	public void onStart() {
		invoke("onStart", new Class<?>[0]);
	}

	public void onStop() {
		invoke("onStop", new Class<?>[0]);
	}

	public void onDestroy() {
		invoke("onDestroy", new Class<?>[0]);
	}

	public void onRestart() {
		invoke("onRestart", new Class<?>[0]);
	}

	public void onPause() {
		invoke("onPause", new Class<?>[0]);
	}

	public void onResume() {
		invoke("onResume", new Class<?>[0]);
	}

	public void onBackPressed() {
		invoke("onBackPressed", new Class<?>[0]);
	}

	public void onSaveInstanceState(Bundle outState) {
		invoke("onSaveInstanceState", new Class<?>[] { Bundle.class }, outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		invoke("onRestoreInstanceState", new Class<?>[] { Bundle.class }, savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		invoke("onConfigurationChanged", new Class<?>[] { Configuration.class }, newConfig);
	}
}
