/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/** Keeps the observers of the online status and of the account's other clients. */
public class AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<Observer<StatusCode>>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new ArrayList<Observer<List<OnlineClient>>>();

    public AuthServiceObserver() {
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            if (!statusObservers.contains(observer)) {
                statusObservers.add(observer);
            }
        } else {
            statusObservers.remove(observer);
        }
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            if (!clientObservers.contains(observer)) {
                clientObservers.add(observer);
            }
        } else {
            clientObservers.remove(observer);
        }
    }

    void notifyStatus(StatusCode code) {
        for (Observer<StatusCode> o : new ArrayList<Observer<StatusCode>>(statusObservers)) {
            o.onEvent(code);
        }
    }
}
