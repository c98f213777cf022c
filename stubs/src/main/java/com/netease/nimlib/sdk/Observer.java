/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives the events of one kind that the app has registered for. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
