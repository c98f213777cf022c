/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

/** An incoming session was answered on another client of the same account. */
public class RTSOnlineAckEvent extends RTSCommonEvent {
    private final RTSEventType event;
    private final int clientType;

    public RTSOnlineAckEvent(String localSessionId, String account, RTSEventType event, int clientType) {
        super(localSessionId, account);
        this.event = event;
        this.clientType = clientType;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public int getClientType() {
        return clientType;
    }
}
