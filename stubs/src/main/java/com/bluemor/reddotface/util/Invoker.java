// Small working replacement of the RedDotFace demo helpers (com.bluemor.reddotface, not served by any registry); only the members this app calls.
package com.bluemor.reddotface.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a {@link Callback}: onBefore on the calling thread, onRun on a new worker thread, then
 * onAfter(result of onRun) on the main thread.
 */
public class Invoker {

    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Invoker(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = callback.onRun();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter(result);
                    }
                });
            }
        }, "Invoker").start();
    }
}
