/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

/** Push text sent to the callee with a new session. */
public class RTSNotifyOption {
    public String apnsContent;
    public String extendMessage;
}
