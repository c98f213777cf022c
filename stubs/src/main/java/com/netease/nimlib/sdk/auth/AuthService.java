/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Sign-in and sign-out. There is no NetEase server here: a sign-in with an account and a token
 * succeeds locally, one without them fails with 302 (the SDK's code for wrong credentials).
 */
public class AuthService {

    private LoginInfo current;

    public AuthService() {
    }

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final boolean ok = info != null && notEmpty(info.getAccount()) && notEmpty(info.getToken());
        final AuthServiceObserver observers = NIMClient.getService(AuthServiceObserver.class);
        observers.notifyStatus(StatusCode.LOGINING);
        if (ok) {
            current = info;
        }
        observers.notifyStatus(ok ? StatusCode.LOGINED : StatusCode.PWD_ERROR);
        return new AbortableFuture<LoginInfo>() {
            private boolean aborted;

            @Override
            public void setCallback(RequestCallback<LoginInfo> callback) {
                if (aborted || callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(302);
                }
            }

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }
        };
    }

    public void logout() {
        if (current != null) {
            current = null;
            NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
        }
    }

    /** Client type that pushed this one off line; 0 while no other client has done so. */
    public int getKickedClientType() {
        return 0;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
