/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

/** Entry point: hands out the SDK's services and keeps the notification settings. */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private static boolean notificationOn = true;

    private static StatusBarNotificationConfig statusBarConfig;

    static {
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
        services.put(MsgService.class, new MsgService());
    }

    /**
     * Sets the SDK up at process start; with the account saved from the last sign-in it signs in
     * again by itself.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (options != null && options.statusBarNotificationConfig != null) {
            statusBarConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such NIM service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    /** Turns the new-message notifications on or off. */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}
