/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

/** State of the audio and data channels of a session. */
public interface RTSChannelStateObserver {
    void onConnectResult(String sessionId, RTSTunnelType tunType, long channelId, int code, String extendMessage);

    void onChannelEstablished(String sessionId, RTSTunnelType tunType);

    void onUserJoin(String sessionId, RTSTunnelType tunType, String account);

    void onUserLeave(String sessionId, RTSTunnelType tunType, String account, int event);

    void onDisconnectServer(String sessionId, RTSTunnelType tunType);

    void onError(String sessionId, RTSTunnelType tunType, int code);

    void onNetworkStatusChange(String sessionId, RTSTunnelType tunType, int value);
}
