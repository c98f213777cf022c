// Small working replacement of versionchecklib v2 (com.allenliu.versionchecklib, not served by any registry); only the members this app calls.
package com.allenliu.versionchecklib.v2.callback;

import android.support.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UIData;

/** Receives the version server's answer on the main thread. */
public interface RequestVersionListener {

    /** @return what to show in the update dialog, or null when there is no update */
    @Nullable
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
