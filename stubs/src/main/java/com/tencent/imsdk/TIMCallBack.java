// Plain stand-in for the Tencent IM SDK (a vendor service, not rebuilt here): lets the app's code run;
// only the members this app calls.
package com.tencent.imsdk;

/**
 * Result of an IM call such as {@link TIMManager#login}.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
