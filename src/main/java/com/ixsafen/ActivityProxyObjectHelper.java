/*
 * Forwards lifecycle callbacks to static methods of UchihimeActivity: onCreate by a direct call,
 * onNewIntent and onActivityResult through invoke, which finds the method by name and exact
 * parameter types. Every other callback has an empty body, so calling it has no effect.
 */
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
 * Hands the lifecycle calls of the activity on to UchihimeActivity. Its onNewIntent and
 * onActivityResult are protected, so they are called through reflection.
 */
public class ActivityProxyObjectHelper {

	/**
	 * Used only to name the activity in the onCreate log line.
	 */
	private final Activity activity;

	public ActivityProxyObjectHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Looks only at methods declared on UchihimeActivity itself, lifts access checks and calls
	 * with a null target, so the method must be static; an exception thrown inside it is rethrown
	 * as the cause of a RuntimeException, and any lookup or access failure is wrapped whole.
	 */
	private static void invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method method = UchihimeActivity.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		UhLog.d("ActivityProxyObjectHelper", "onCreate " + activity.getLocalClassName());
		UchihimeActivity.onCreate(savedInstanceState);
	}

	public void onNewIntent(Intent intent) {
		invoke("onNewIntent", new Class<?>[] { Intent.class }, intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The types must be int.class, not Integer.class, to match the declared signature; the
		// ints are boxed for invoke.
		invoke("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
	}

	// UchihimeActivity has nothing of its own for the other lifecycle calls.

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
