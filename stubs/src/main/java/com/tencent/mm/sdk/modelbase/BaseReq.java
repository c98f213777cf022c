// Plain stand-in for the WeChat SDK, old com.tencent.mm.sdk package (a vendor payment service, not
// rebuilt here): lets the app's code run; only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * Base of the requests sent through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    public String transaction;
}
