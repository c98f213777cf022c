/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

/** A control command from the other side. */
public class RTSControlEvent extends RTSCommonEvent {
    private final String commandInfo;

    public RTSControlEvent(String localSessionId, String account, String commandInfo) {
        super(localSessionId, account);
        this.commandInfo = commandInfo;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
