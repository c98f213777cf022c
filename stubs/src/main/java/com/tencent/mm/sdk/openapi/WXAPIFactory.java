// Plain stand-in for the WeChat SDK, old com.tencent.mm.sdk package (a vendor payment service, not
// rebuilt here): lets the app's code run; only the members this app calls. It never pays.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Creates the IWXAPI. There is no WeChat client here: registerApp succeeds, and sendReq returns
 * false (the request could not be handed to WeChat), so no payment happens and no pay result is
 * ever delivered.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    private static class StandInWXAPI implements IWXAPI {
        private String appId;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "sendReq (stand-in, no WeChat client) app " + appId + ": not sent, unpaid");
            return false;
        }
    }
}
