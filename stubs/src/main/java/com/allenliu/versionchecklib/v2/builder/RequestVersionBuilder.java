// Small working replacement of versionchecklib v2 (com.allenliu.versionchecklib, not served by any registry); only the members this app calls.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/** The version-check request: the URL asked with GET. */
public class RequestVersionBuilder {

    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(this, listener);
    }
}
