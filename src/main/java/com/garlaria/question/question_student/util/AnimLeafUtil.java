package com.garlaria.question.question_student.util;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;

/**
 * 控件出现时的动画
 */
public class AnimLeafUtil {

    /**
     * 从无到有放大一次（略微回弹）
     */
    public static void setOnceScaleAnim(View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
