/*
 * Per-account notification settings: a toggle that defaults to on, and a
 * StatusBarNotificationConfig saved as JSON with ring, vibrate and the entrance activity's class
 * name. Both live in a SharedPreferences file named "Demo." plus the current DemoCache account, so
 * each account reads its own values. A null account uses the file "Demo.".
 */
package com.garlaria.question.question_student.white;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前账号的消息提醒设置
 */
public class UserPreferences {

    private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    /** 是否开启新消息提醒，默认开启 */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_SB_NOTIFY_TOGGLE, on).apply();
    }

    /** 保存过的通知栏配置；没保存过为 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            // Missing ring or vibrate keys read as true. Other config fields are not stored and
            // keep the defaults of a new StatusBarNotificationConfig.
            config.ring = o.optBoolean("ring", true);
            config.vibrate = o.optBoolean("vibrate", true);
            String entrance = o.optString("entrance", "");
            if (entrance.length() > 0) {
                try {
                    // The entrance is looked up by class name. If the class cannot be found or is
                    // not an Activity, the error is logged and the config is returned without an
                    // entrance.
                    config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
                } catch (Exception e) {
                    LogUtil.i("UserPreferences", "no entrance " + entrance);
                }
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Passing null removes the saved entry, so getStatusConfig returns null afterwards.
        if (config == null) {
            editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
        } else {
            JSONObject o = new JSONObject();
            try {
                o.put("ring", config.ring);
                o.put("vibrate", config.vibrate);
                if (config.notificationEntrance != null) {
                    o.put("entrance", config.notificationEntrance.getName());
                }
            } catch (JSONException e) {
                LogUtil.i("UserPreferences", e.toString());
            }
            editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, o.toString());
        }
        editor.apply();
    }

    /** 按账号分开保存 */
    private static SharedPreferences getSharedPreferences() {
        // The account is read on every call, so switching accounts moves all later reads and
        // writes to the new account's file.
        String account = DemoCache.getAccount();
        return DemoCache.getContext().getSharedPreferences("Demo." + (account == null ? "" : account), Context.MODE_PRIVATE);
    }
}
