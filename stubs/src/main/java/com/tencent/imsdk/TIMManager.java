// Plain stand-in for the Tencent IM SDK (a vendor service, not rebuilt here): lets the app's code run;
// only the members this app calls.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Entry point of the IM SDK. There is no IM server here: login() reports
 * success on the main thread, the way the SDK delivers its callbacks, so the app goes on to its
 * main screen.
 */
public class TIMManager {
    private static final String TAG = "TIMManager";
    private static final TIMManager INSTANCE = new TIMManager();

    private volatile int logLevel = TIMLogLevel.DEBUG.ordinal();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the qcloud InitBusiness stand-in when the app starts the IM module.
     */
    public void init(Context context, int logLevel) {
        this.logLevel = logLevel;
        Log.i(TAG, "IM started (stand-in, no IM server), log level " + logLevel);
    }

    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        if (logLevel >= TIMLogLevel.INFO.ordinal()) {
            Log.i(TAG, "login (stand-in, no IM server): " + identifier);
        }
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
