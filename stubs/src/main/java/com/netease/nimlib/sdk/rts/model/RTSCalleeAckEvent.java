/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

/** The callee's answer to a session the app started. */
public class RTSCalleeAckEvent extends RTSCommonEvent {
    private final RTSEventType event;
    private final boolean tunReady;

    public RTSCalleeAckEvent(String localSessionId, String account, RTSEventType event, boolean tunReady) {
        super(localSessionId, account);
        this.event = event;
        this.tunReady = tunReady;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public boolean isTunReady() {
        return tunReady;
    }
}
