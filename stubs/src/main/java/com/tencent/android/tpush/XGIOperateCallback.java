// Plain stand-in for the Tencent XG push SDK (a vendor push service, not rebuilt here): lets the app's
// code run; only the members this app calls.
package com.tencent.android.tpush;

/**
 * Result of a push operation such as registration; data is the device token on success.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
