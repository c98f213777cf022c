// Small working replacement of LRecyclerView (com.github.jdsjlzx, not served by any registry); only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh row shown above the list by {@link LRecyclerView}: its visible height follows
 * the finger; past {@link #getThreshold()} a release starts the refresh.
 */
class RefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mText;
    private int mState = STATE_NORMAL;
    private final int mThreshold;

    RefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mThreshold = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        int icon = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
        mArrow = new ImageView(context);
        mContainer.addView(mArrow, new LayoutParams(icon, icon));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        mContainer.addView(mProgress, new LayoutParams(icon, icon));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(0xff888888);
        mText.setPadding(icon / 2, 0, 0, 0);
        mContainer.addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    void setArrowImageResource(int resId) {
        mArrow.setImageResource(resId);
    }

    int getThreshold() {
        return mThreshold;
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_REFRESHING:
                mArrow.setVisibility(GONE);
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在刷新...");
                setVisibleHeight(mThreshold);
                break;
            case STATE_RELEASE_TO_REFRESH:
                mArrow.setVisibility(VISIBLE);
                mArrow.setRotation(180f);
                mProgress.setVisibility(GONE);
                mText.setText("松开立即刷新");
                break;
            case STATE_NORMAL:
            default:
                mArrow.setVisibility(VISIBLE);
                mArrow.setRotation(0f);
                mProgress.setVisibility(GONE);
                mText.setText("下拉刷新");
                break;
        }
    }

    int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    /** Follows the finger by {@code delta} pixels (already damped by the caller). */
    void onMove(float delta) {
        if (mState == STATE_REFRESHING) {
            return;
        }
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            setState(getVisibleHeight() > mThreshold ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /** On finger up: true when the refresh starts now. */
    boolean releaseAction() {
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            return true;
        }
        if (mState != STATE_REFRESHING) {
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
        return false;
    }

    void refreshComplete() {
        // The row closes at once here. The library's refresh header animates its height back to
        // zero.
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
