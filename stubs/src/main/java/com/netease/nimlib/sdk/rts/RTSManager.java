/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whiteboard channel. It keeps the sessions and the observers the app registers; the other
 * side (the teacher) is played through {@link RTSStandIn}. Callbacks run at once on the caller's
 * thread.
 */
public class RTSManager {

    static final String INCOMING = "incoming";
    static final String CALLEE_ACK = "calleeAck";
    static final String ONLINE_ACK = "onlineAck";
    static final String CHANNEL = "channel";
    static final String HANG_UP = "hangUp";
    static final String DATA = "data";
    static final String TIMEOUT = "timeout";
    static final String CONTROL = "control";

    private static final RTSManager instance = new RTSManager();

    /** Open sessions by local session id. */
    final Map<String, RTSData> sessions = new HashMap<String, RTSData>();
    /** Observers by kind and session id ("kind|sessionId"). */
    private final Map<String, List<Object>> observers = new HashMap<String, List<Object>>();
    /** What the app sent on each session's data channel, and its control commands. */
    final List<String> sentData = new ArrayList<String>();
    final List<String> sentCommands = new ArrayList<String>();
    /** The latest session (started by the app or rung by the other side). */
    String currentSessionId;
    private long nextId = 1;

    public static RTSManager getInstance() {
        return instance;
    }

    RTSData newSession(String account) {
        long id = nextId++;
        RTSData data = new RTSData(account, "rts-" + id, 1000 + id);
        sessions.put(data.getLocalSessionId(), data);
        currentSessionId = data.getLocalSessionId();
        return data;
    }

    /** Starts a session with account; the callback gets it at once and the callee is then ringing. */
    public String start(String account, List<RTSTunnelType> tunnelTypes, RTSOptions options,
                        RTSNotifyOption notifyOption, RTSCallback<RTSData> callback) {
        if (account == null || account.length() == 0 || tunnelTypes == null || tunnelTypes.isEmpty()) {
            return null;
        }
        RTSData data = newSession(account);
        if (callback != null) {
            callback.onSuccess(data);
        }
        return data.getLocalSessionId();
    }

    /** Accepts an incoming session; 404 when there is no such open session. */
    public void accept(String sessionId, RTSOptions options, RTSCallback<Boolean> callback) {
        boolean open = sessionId != null && sessions.containsKey(sessionId);
        if (callback != null) {
            if (open) {
                callback.onSuccess(true);
            } else {
                callback.onFailed(404);
            }
        }
    }

    public void close(String sessionId, RTSCallback<Void> callback) {
        sessions.remove(sessionId);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public boolean sendData(RTSTunData data) {
        if (data == null || !sessions.containsKey(data.getLocalSessionId())) {
            return false;
        }
        try {
            sentData.add(new String(data.getData(), 0, data.getLength(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }

    public void sendControlCommand(String sessionId, String command, RTSCallback<Void> callback) {
        boolean open = sessionId != null && sessions.containsKey(sessionId);
        if (open) {
            sentCommands.add(command);
        }
        if (callback != null) {
            if (open) {
                callback.onSuccess(null);
            } else {
                callback.onFailed(404);
            }
        }
    }

    /** No audio on the host: these only report whether the session is open. */
    public boolean setMute(String sessionId, boolean mute) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    public boolean setSpeaker(String sessionId, boolean speaker) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        observe(INCOMING, null, observer, register);
    }

    public void observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer, boolean register) {
        observe(CALLEE_ACK, sessionId, observer, register);
    }

    public void observeOnlineAckNotification(String sessionId, Observer<RTSOnlineAckEvent> observer, boolean register) {
        observe(ONLINE_ACK, sessionId, observer, register);
    }

    public void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        observe(CHANNEL, sessionId, observer, register);
    }

    public void observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer, boolean register) {
        observe(HANG_UP, sessionId, observer, register);
    }

    public void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        observe(DATA, sessionId, observer, register);
    }

    public void observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer, boolean register) {
        observe(TIMEOUT, sessionId, observer, register);
    }

    public void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register) {
        observe(CONTROL, sessionId, observer, register);
    }

    private void observe(String kind, String sessionId, Object observer, boolean register) {
        String key = kind + "|" + sessionId;
        List<Object> list = observers.get(key);
        if (register) {
            if (list == null) {
                list = new ArrayList<Object>();
                observers.put(key, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else if (list != null) {
            list.remove(observer);
        }
    }

    /** Tells every observer of kind on sessionId about event. */
    @SuppressWarnings("unchecked")
    <T> int fire(String kind, String sessionId, T event) {
        List<Object> list = observers.get(kind + "|" + sessionId);
        if (list == null) {
            return 0;
        }
        List<Object> copy = new ArrayList<Object>(list);
        for (Object o : copy) {
            ((Observer<T>) o).onEvent(event);
        }
        return copy.size();
    }

    void reset() {
        sessions.clear();
        observers.clear();
        sentData.clear();
        sentCommands.clear();
        currentSessionId = null;
    }
}
