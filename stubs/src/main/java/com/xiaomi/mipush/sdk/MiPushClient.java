// Plain stand-in for the Xiaomi MiPush SDK (a vendor push service, not rebuilt here): lets the app's
// code run; only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * MiPush client. No MiPush notifications are ever posted here, so there is nothing to clear.
 */
public class MiPushClient {

    private MiPushClient() {
    }

    public static void clearNotification(Context context) {
    }
}
