/*
 * Drives a TextView through a countdown: each tick disables it and shows the whole seconds left,
 * and onFinish enables it again with the text it had when the timer was built, or a fixed retry
 * label if that text was null or empty.
 */
package com.garlaria.question.question_student.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：倒计时期间按钮不可点，显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence originalText;

    /**
     * @param textView          倒计时的按钮
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        // The label is captured once, here, so any text set on the view between construction and
        // the end of the countdown is replaced when onFinish runs.
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Integer division truncates, so 59,999 ms left is shown as 59 and 999 ms left is shown as
        // 0.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
    }

    @Override
    public void onFinish() {
        mTextView.setText(originalText == null || originalText.length() == 0 ? "重新获取验证码" : originalText);
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
