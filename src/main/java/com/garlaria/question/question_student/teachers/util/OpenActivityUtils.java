/*
 * Static helpers that start another activity by its fully qualified class name, resolved in the
 * calling activity's package context, and can finish the caller right afterwards so the back stack
 * holds only the new screen.
 */
package com.garlaria.question.question_student.teachers.util;

import android.app.Activity;
import android.content.Intent;

public class OpenActivityUtils {
	/**
	 * 打开一个新的Activity同时把当前Activity关闭
	 * @param activity  当前Activity
	 * @param className Activity的应用包名加上类名，如com.dream.activity.MainActivity
	 */
	public static void openActivityOrClose(Activity activity, String className) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		activity.startActivity(intent);
		// The caller is finished only after startActivity has been issued, so the new screen is
		// already requested when this one closes.
		activity.finish();
	}
	
	/**
	 * 打开一个新的Activity
	 * @param activity 当前Activity
	 * @param className Activity的应用包名加上类名，如com.dream.activity.MainActivity
	 */
	public static void openActivityOrOpen(Activity activity, String className) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		activity.startActivity(intent);
	}
	
	public static void finish(Activity activity) {
		activity.finish();
	}
}
