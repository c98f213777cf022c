// Small working replacement of LRecyclerView (com.github.jdsjlzx, not served by any registry); only the members this app calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a list that loads page by page. It shows a spinner and a text for the current
 * {@link State}; in {@link State#Normal} it shows nothing.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing to show. */
        Normal,
        /** No more pages. */
        TheEnd,
        /** A page is being loaded. */
        Loading,
        /** Loading the page failed; tapping the footer retries (listener set by the caller). */
        NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(8);
        addView(mProgress, lp);

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(0xff888888);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /** @param showView false hides the footer content whatever the state */
    public void setState(State state, boolean showView) {
        mState = state;
        switch (state) {
            case Loading:
                mProgress.setVisibility(VISIBLE);
                mText.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                break;
            case TheEnd:
                mProgress.setVisibility(GONE);
                mText.setVisibility(VISIBLE);
                mText.setText("已经全部加载完毕");
                break;
            case NetWorkError:
                mProgress.setVisibility(GONE);
                mText.setVisibility(VISIBLE);
                mText.setText("网络不给力，点击重试");
                break;
            case Normal:
            default:
                mProgress.setVisibility(GONE);
                mText.setVisibility(GONE);
                mText.setText("");
                break;
        }
        if (!showView) {
            mProgress.setVisibility(GONE);
            mText.setVisibility(GONE);
        }
    }

    /** The text shown for the current state ("" in Normal). */
    public CharSequence getText() {
        return mText.getText();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (l == null) {
            setClickable(false);
        }
    }
}
