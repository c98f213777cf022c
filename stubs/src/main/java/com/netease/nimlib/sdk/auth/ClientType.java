/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.auth;

/** Kinds of client an account can be signed in on. */
public class ClientType {
    public static final int Android = 1;
    public static final int iOS = 2;
    public static final int Windows = 4;
    public static final int Web = 16;
}
