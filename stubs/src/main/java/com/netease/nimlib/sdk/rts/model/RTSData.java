/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

/** A whiteboard session: the other side's account, the local session id and the channel id. */
public class RTSData implements Serializable {
    private final String account;
    private final String localSessionId;
    private final long channelId;

    public RTSData(String account, String localSessionId, long channelId) {
        this.account = account;
        this.localSessionId = localSessionId;
        this.channelId = channelId;
    }

    public String getAccount() {
        return account;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public long getChannelId() {
        return channelId;
    }
}
