// Plain stand-in for the Tencent qcloud IM presentation module (a vendor service, not rebuilt here):
// lets the app's code run; only the members this app calls.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.imsdk.TIMManager;

/**
 * Starts the IM SDK with the given log level (an ordinal of TIMLogLevel).
 */
public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        TIMManager.getInstance().init(context, logLevel);
    }
}
