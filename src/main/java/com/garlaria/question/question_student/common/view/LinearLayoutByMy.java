package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 语音播放条：setDataSource 给出语音地址，setTime 给出时长（秒）。onClick() 播放/停止切换，
 * StopVoice() 停止，destory() 在页面销毁时释放播放器。同一时间全应用只播放一条语音。
 */
public class LinearLayoutByMy extends LinearLayout {

    private static final String TAG = "LinearLayoutByMy";
    /** Two toggles closer than this are one request (a row bound twice in one layout pass). */
    private static final long TOGGLE_GUARD_MS = 500;

    /** The bar that is playing now, so starting another one stops it. */
    private static LinearLayoutByMy sPlaying;

    private final TextView mStateView;
    private String mDataSource;
    private int mTime;
    private MediaPlayer mPlayer;
    private boolean mPlaying;
    private long mLastToggle;

    public LinearLayoutByMy(Context context) {
        this(context, null);
    }

    public LinearLayoutByMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStateView = new TextView(context);
        mStateView.setGravity(Gravity.CENTER_VERTICAL);
        mStateView.setPadding(16, 8, 16, 8);
        addView(mStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateState();
    }

    /**
     * 设置语音地址；换成另一条语音时先停掉正在播的。
     */
    public void setDataSource(String url) {
        if (mDataSource != null && !mDataSource.equals(url)) {
            StopVoice();
        }
        mDataSource = url;
    }

    /**
     * 语音时长，秒。
     */
    public void setTime(int seconds) {
        mTime = seconds;
        updateState();
    }

    /**
     * 正在播放则停止，否则开始播放。
     */
    public void onClick() {
        long now = SystemClock.uptimeMillis();
        if (mLastToggle != 0 && now - mLastToggle < TOGGLE_GUARD_MS) {
            return;
        }
        mLastToggle = now;
        if (mPlaying) {
            StopVoice();
        } else {
            play();
        }
    }

    private void play() {
        if (mDataSource == null || mDataSource.length() == 0) {
            return;
        }
        if (sPlaying != null && sPlaying != this) {
            sPlaying.StopVoice();
        }
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPlaying = true;
        sPlaying = this;
        updateState();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(mDataSource);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mPlayer && mPlaying) {
                        mp.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        StopVoice();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "play error " + what + "/" + extra + " " + mDataSource);
                    if (mp == mPlayer) {
                        StopVoice();
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + mDataSource, e);
            StopVoice();
        }
    }

    /**
     * 停止播放并释放播放器。
     */
    public void StopVoice() {
        releasePlayer();
        mPlaying = false;
        if (sPlaying == this) {
            sPlaying = null;
        }
        updateState();
    }

    /**
     * 页面销毁时调用。
     */
    public void destory() {
        StopVoice();
        mDataSource = null;
    }

    private void releasePlayer() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            try {
                player.reset();
            } catch (Exception ignored) {
                // Already in an error state; release below still frees it.
            }
            player.release();
        }
    }

    private void updateState() {
        String time = mTime > 0 ? mTime + "\"" : "";
        mStateView.setText(mPlaying ? "■ 播放中 " + time : "▶ " + time);
        setSelected(mPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A bar leaving the screen with its page must not keep playing.
        if (mPlaying && getContext() instanceof android.app.Activity
                && ((android.app.Activity) getContext()).isFinishing()) {
            StopVoice();
        }
    }
}
