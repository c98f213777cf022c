// Small working replacement of the RedDotFace demo helpers (com.bluemor.reddotface, not served by any registry); only the members this app calls.
package com.bluemor.reddotface.util;

/** Steps of an {@link Invoker} job: before and after on the main thread, run on a worker thread. */
public interface Callback {
    void onBefore();

    boolean onRun();

    void onAfter(boolean result);
}
