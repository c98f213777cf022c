// Plain stand-in for the Tencent XG push SDK (a vendor push service, not rebuilt here): lets the app's
// code run; only the members this app calls.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background push service, which the app starts. Without a push server it has no
 * connection to keep, so it stops itself.
 */
public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
