// Plain stand-in for the Tencent XG push SDK (a vendor push service, not rebuilt here): lets the app's
// code run; only the members this app calls.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;

/**
 * Push registration. There is no push server here: registerPush() hands back this install's device
 * token (generated once and kept in preferences, like the SDK's token) through onSuccess on the main
 * thread, so the app goes on to submit it to its own server.
 */
public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String token = deviceToken(context);
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "registerPush account=" + account + " token=" + token);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }

    private static synchronized String deviceToken(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(40);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            token = sb.toString();
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
