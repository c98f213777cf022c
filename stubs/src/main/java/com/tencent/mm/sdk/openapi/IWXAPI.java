// Plain stand-in for the WeChat SDK, old com.tencent.mm.sdk package (a vendor payment service, not
// rebuilt here): lets the app's code run; only the members this app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Link to the WeChat client.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
