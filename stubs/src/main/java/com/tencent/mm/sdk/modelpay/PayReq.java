// Plain stand-in for the WeChat SDK, old com.tencent.mm.sdk package (a vendor payment service, not
// rebuilt here): lets the app's code run; only the members this app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat pay request, filled from the app server's prepay order.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
