/*
 * Plays one voice clip at a time from a URL through a single shared player held in a static field,
 * and switches an ImageView between a frame animation while playing and a still image when
 * stopped. playVoice reuses, resets or replaces that shared player, points it at the URL and
 * prepares it asynchronously; preparedListener then starts playback. StopVoice and destory stop,
 * release and clear the shared player, so the next call builds a fresh one.
 */
package com.garlaria.question.question_student.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.garlaria.question.question_student.R;

public class MediaUtil extends MediaPlayer {
    private static MediaUtil mediaUtil;
    boolean isPlaying = false;


    /**
     * Creates the shared player on the first call; there is no locking around the null check.
     */
    public static MediaUtil getInstance() {
        if (mediaUtil == null) {
            mediaUtil = new MediaUtil();
        }
        return mediaUtil;
    }

    MediaPlayer.OnPreparedListener preparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // 播放
            mp.start();
        }
    };
    public void playVoice(String voiceurl, ImageView imageView) {
        try {
            if (mediaUtil == null) {
                mediaUtil = new MediaUtil();
            }
            try {
                // isPlaying throws IllegalStateException on a player in the error state, so the
                // catch replaces it with a new instance.
                isPlaying = mediaUtil.isPlaying();
            } catch (IllegalStateException e) {
                mediaUtil = null;
                mediaUtil = new MediaUtil();
            }
            if (isPlaying) {
                mediaUtil.stop();
                mediaUtil.release();
                mediaUtil = new MediaUtil();
            }

            // reset returns the player to the idle state, which setDataSource requires, whether it
            // was reused or just created.
            mediaUtil.reset();
            mediaUtil.setDataSource(voiceurl);
            mediaUtil.setOnPreparedListener(preparedListener);
            // 准备
            mediaUtil.prepareAsync();
            imageView.setImageResource(R.drawable.animation_playing);
            // The cast needs animation_playing to be a frame-animation drawable; any failure here
            // or above is only logged.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            frameAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StopVoice(ImageView imageView) {
        try {
            if (mediaUtil != null) {
                mediaUtil.stop();
                mediaUtil.release();
                mediaUtil = null;
            }
            imageView.setImageResource(R.drawable.img_fabuwent_yingpiweilu);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            frameAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        try {
            if (mediaUtil != null) {
                mediaUtil.stop();
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
