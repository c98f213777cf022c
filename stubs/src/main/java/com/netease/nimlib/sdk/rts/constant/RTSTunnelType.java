/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO(1),
    DATA(2);

    private final int value;

    RTSTunnelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
