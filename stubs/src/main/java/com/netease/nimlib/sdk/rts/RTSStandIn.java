/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-facing side of the whiteboard channel: a test plays the other side (the teacher) of the
 * current session through these calls. Each one tells the observers the app registered, at once,
 * and returns how many observers heard it.
 */
public final class RTSStandIn {

    private RTSStandIn() {
    }

    /** The teacher rings the student: a new session, announced to the incoming-session observers. */
    public static RTSData ring(String teacherAccount) {
        RTSData data = RTSManager.getInstance().newSession(teacherAccount);
        RTSManager.getInstance().fire(RTSManager.INCOMING, null, data);
        return data;
    }

    /** The teacher answers the session the student started: agree opens it, reject ends it. */
    public static int answer(boolean agree) {
        RTSManager m = RTSManager.getInstance();
        String id = m.currentSessionId;
        RTSData data = m.sessions.get(id);
        String account = data == null ? null : data.getAccount();
        int heard = m.fire(RTSManager.CALLEE_ACK, id, new RTSCalleeAckEvent(id, account,
                agree ? RTSEventType.CALLEE_ACK_AGREE : RTSEventType.CALLEE_ACK_REJECT, agree));
        if (!agree) {
            m.sessions.remove(id);
        }
        return heard;
    }

    /** The teacher sends text on the data channel of the current session. */
    public static int sendData(String text) {
        RTSManager m = RTSManager.getInstance();
        String id = m.currentSessionId;
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m.fire(RTSManager.DATA, id, new RTSTunData(id, account(), bytes, bytes.length));
    }

    /** The teacher sends a control command ("chargingStart", "page#1", "clean", "penColor#1" ...). */
    public static int sendCommand(String command) {
        String id = RTSManager.getInstance().currentSessionId;
        return RTSManager.getInstance().fire(RTSManager.CONTROL, id, new RTSControlEvent(id, account(), command));
    }

    /** The teacher hangs up the current session. */
    public static int hangUp() {
        RTSManager m = RTSManager.getInstance();
        String id = m.currentSessionId;
        String account = account();
        m.sessions.remove(id);
        return m.fire(RTSManager.HANG_UP, id, new RTSCommonEvent(id, account));
    }

    /** Data the student's side sent on the data channel, oldest first (UTF-8 text). */
    public static List<String> sentData() {
        return new ArrayList<String>(RTSManager.getInstance().sentData);
    }

    /** Control commands the student's side sent, oldest first. */
    public static List<String> sentCommands() {
        return new ArrayList<String>(RTSManager.getInstance().sentCommands);
    }

    /** The current session's id, or null. */
    public static String currentSessionId() {
        return RTSManager.getInstance().currentSessionId;
    }

    /** Whether the current session is still open (not closed by either side). */
    public static boolean isOpen() {
        RTSManager m = RTSManager.getInstance();
        return m.currentSessionId != null && m.sessions.containsKey(m.currentSessionId);
    }

    /** Forgets every session, observer and sent packet (between tests). */
    public static void reset() {
        RTSManager.getInstance().reset();
    }

    private static String account() {
        RTSManager m = RTSManager.getInstance();
        RTSData data = m.sessions.get(m.currentSessionId);
        return data == null ? null : data.getAccount();
    }
}
