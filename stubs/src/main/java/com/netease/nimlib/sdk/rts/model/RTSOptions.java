/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts.model;

/** Options of a session the app starts or accepts. */
public class RTSOptions {
    private boolean recordAudioTun;
    private boolean recordDataTun;

    public RTSOptions setRecordAudioTun(boolean record) {
        this.recordAudioTun = record;
        return this;
    }

    public RTSOptions setRecordDataTun(boolean record) {
        this.recordDataTun = record;
        return this;
    }
}
