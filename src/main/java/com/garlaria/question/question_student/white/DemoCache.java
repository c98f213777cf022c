/*
 * Process-wide static holder for the application context, the current account and the status-bar
 * notification config, with no synchronization.
 */
package com.garlaria.question.question_student.white;

import android.content.Context;

import com.garlaria.question.question_student.MyAppLication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信登录后的账号缓存与通知栏默认配置
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig;

    public static void setContext(Context context) {
        // The application context is preferred so an Activity is not held statically; the given
        // context is kept if getApplicationContext returns null.
        DemoCache.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** 应用的 Context（应用启动时设置；未设置时取 MyAppLication） */
    public static Context getContext() {
        return context != null ? context : MyAppLication.getInstance();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /** 通知栏提醒配置（应用启动时设置；未设置时为响铃并震动） */
    public static StatusBarNotificationConfig getNotificationConfig() {
        // The default is created once and stored, so later calls return that same object, and
        // changes callers make to it persist.
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
            notificationConfig.ring = true;
            notificationConfig.vibrate = true;
        }
        return notificationConfig;
    }

    public static void clear() {
        // Only the account is reset; the context and notification config survive logout.
        account = null;
    }
}
