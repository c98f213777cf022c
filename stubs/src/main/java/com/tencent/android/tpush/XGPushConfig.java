// Plain stand-in for the Tencent XG push SDK (a vendor push service, not rebuilt here): lets the app's
// code run; only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Push settings.
 */
public class XGPushConfig {
    private static volatile boolean debug;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static boolean isDebug() {
        return debug;
    }
}
