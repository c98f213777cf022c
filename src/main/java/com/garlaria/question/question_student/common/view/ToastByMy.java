/*
 * Keeps one long toast on screen for a chosen number of milliseconds. It shows the toast again
 * from a main-thread handler every few seconds and cancels it once the end time has passed. show
 * sets the deadline and starts the chain of ticks. Each tick either shows the toast again and
 * schedules the next tick no later than the deadline, or cancels the toast. Example: 7000 ms shows
 * it at 0, 3000 and 6000 ms, then cancels it at 7000.
 */
package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 可自定义显示时长的 Toast：系统 Toast 只有长短两档，这里在 duration 毫秒内反复显示同一条
 * Toast，时间到后取消。
 */
public class ToastByMy {

    /** A long system toast lasts about 3.5 s; showing again a little earlier keeps it on screen. */
    private static final long RESHOW_INTERVAL = 3000;

    private final Toast mToast;
    private final long mDuration;
    /**
     * Bound to the main looper, so ticks run on the main thread whichever thread calls show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime;

    private ToastByMy(Context context, CharSequence text, long duration) {
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        mDuration = duration;
    }

    /**
     * @param duration 显示时长，毫秒
     */
    public static ToastByMy makeText(Context context, CharSequence text, int duration) {
        return new ToastByMy(context, text, duration);
    }

    public void show() {
        // Dropping pending ticks lets a second show restart the timer instead of running two
        // chains.
        mHandler.removeCallbacksAndMessages(null);
        mEndTime = SystemClock.uptimeMillis() + mDuration;
        mToast.show();
        // A duration of 0 makes the first tick find no time left and cancel right away.
        mHandler.postDelayed(mTick, Math.min(RESHOW_INTERVAL, mDuration));
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                mToast.cancel();
                return;
            }
            mToast.show();
            mHandler.postDelayed(this, Math.min(RESHOW_INTERVAL, left));
        }
    };
}
