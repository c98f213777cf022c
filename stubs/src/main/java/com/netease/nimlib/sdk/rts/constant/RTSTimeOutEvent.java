/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    OUTGOING_TIMEOUT,
    INCOMING_TIMEOUT
}
