/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.auth;

/** Another client on which the same account is signed in. */
public interface OnlineClient {
    int getClientType();
}
