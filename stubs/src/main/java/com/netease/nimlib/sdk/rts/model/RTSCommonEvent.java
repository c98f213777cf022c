/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

/** An event of a session (here: the other side hung up). */
public class RTSCommonEvent {
    private final String localSessionId;
    private final String account;

    public RTSCommonEvent(String localSessionId, String account) {
        this.localSessionId = localSessionId;
        this.account = account;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public String getAccount() {
        return account;
    }
}
