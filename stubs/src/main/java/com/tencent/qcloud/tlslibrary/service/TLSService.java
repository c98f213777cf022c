// Plain stand-in for the Tencent qcloud TLS sign-in library (a vendor service, not rebuilt here):
// lets the app's code run; only the members this app calls.
package com.tencent.qcloud.tlslibrary.service;

/**
 * TLS sign-in service. The app only takes the instance; the IM signature comes from the app's
 * own server in its login reply.
 */
public class TLSService {
    private static TLSService instance;

    private TLSService() {
    }

    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }
}
