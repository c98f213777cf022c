// Plain stand-in for the Tencent qcloud TLS sign-in library (a vendor service, not rebuilt here):
// lets the app's code run; only the members this app calls.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

/**
 * Initialises the TLS module: here that only creates the TLSService instance.
 */
public class TlsBusiness {

    private TlsBusiness() {
    }

    public static void init(Context context) {
        TLSService.getInstance();
    }
}
