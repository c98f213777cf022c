/*
 * A ListView that adds pull-down-to-refresh and pull-up-to-load-more. Touch moves are turned into
 * a growing header height at the top or a growing footer bottom padding at the bottom, and the
 * hint text flips to "release" once a threshold is passed. On release the refresh or load callback
 * fires, and a shared Scroller, stepped by a main-thread Handler, animates the header or footer
 * back. While refreshing, the header stays open at the trigger height until the caller calls
 * stopRefresh. The header is added in the constructor and the footer on the first setAdapter, so
 * the footer follows the adapter's rows.
 */
package com.garlaria.question.question_student.util.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表顶部再往下拉超过提示栏高度后松手，进入“正在刷新”，回调 onRefresh；
 * 列表底部再往上拉超过一定距离后松手（或点击底栏），进入“正在加载”，回调 onLoadMore。
 * 加载完成后调用方调 stopRefresh / stopLoadMore 收起。
 * The header is list position 0, so row i of the adapter is position i + 1 in item clicks.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger travel is divided by this, so the header stretches slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Duration in milliseconds passed to Scroller.startScroll for every snap-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Values for mScrollBack, which tells mScrollBackStep whether the shared scroller's Y drives
     * the header height or the footer padding.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private final Scroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mScrollBack;
    /**
     * -1 means no gesture is being tracked; it is cleared on up or cancel and set again by the
     * next event.
     */
    private float mLastY = -1;

    // header
    private final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * 60dp in pixels, used three ways: the hint row's fixed height, the pull distance that arms a
     * refresh, and the height the header rests at while refreshing.
     */
    private final int mHeaderTriggerHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // footer
    private final LinearLayout mFooterView;
    private final LinearLayout mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    /**
     * 50dp in pixels: footer bottom padding that must be exceeded on release to start a load.
     */
    private final int mPullLoadDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Guards against adding the footer a second time when setAdapter is called again.
     */
    private boolean mFooterAdded = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // The public setOnScrollListener is overridden to only store the caller's listener, so
        // super is called here to keep this view registered; onScroll and onScrollStateChanged
        // then forward to the stored listener.
        super.setOnScrollListener(this);
        mHeaderTriggerHeight = dp(60);
        mPullLoadDelta = dp(50);

        // Header: an outer box whose height is the pulled distance, holding the hint row.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the fixed-height hint row on the box's lower edge, so it is
        // revealed from the bottom up as the box grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHint = makeText(context, "下拉刷新");
        mHeaderTime = makeText(context, "");
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(texts);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderTriggerHeight));
        // Height 0 hides the header at first; from then on this height holds the pulled distance.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, and it takes list position 0, which the position checks in onTouchEvent
        // rely on.
        addHeaderView(mHeaderView, null, false);

        // Footer: an always-present box holding the hint row; hiding the row (not the box)
        // leaves no gap at the end of the list. The box's bottom padding grows while pulled up.
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setMinimumHeight(dp(44));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = makeText(context, "查看更多");
        mFooterContent.addView(mFooterHint);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Only the inner row is hidden; setPullLoadEnable(true) makes it visible.
        mFooterContent.setVisibility(View.GONE);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels and truncates; for example, at density 1.5, dp(60) gives 90.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    private static TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 4, 8, 4);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, here, so it always comes after the adapter's rows.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新。
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header at once, with no animation, so it cannot stay open once pull
            // refresh is off.
            setHeaderHeight(0);
        }
    }

    /**
     * 是否允许上拉加载更多；允许时底部显示“查看更多”。
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            // Resets the footer text to its idle hint, even if a previous load left it showing
            // "loading".
            setFooterState(false, false);
        } else {
            mFooterContent.setVisibility(View.GONE);
            // Drops any leftover pull-up stretch along with the hidden row.
            setFooterBottomPadding(0);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 刷新结束，收起顶部提示栏。
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running. The flag is cleared before resetHeaderHeight
        // so its target becomes 0 rather than the trigger height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false, false);
            resetHeaderHeight();
        }
    }

    /**
     * 加载更多结束，底栏回到“查看更多”。
     */
    public void stopLoadMore() {
        // Only the text and spinner change here; the footer padding was already animated back when
        // the finger was released.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false, false);
        }
    }

    /**
     * 顶部提示栏里“上次更新”的时间文字。
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
        // A null or empty time hides the line, so whatever text was set above is never shown in
        // that case.
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    // ---- header / footer state ----

    private void setHeaderState(boolean ready, boolean refreshing) {
        // The refreshing state wins over ready: the spinner shows and the ready flag is ignored.
        if (refreshing) {
            mHeaderHint.setText("正在刷新...");
            mHeaderProgress.setVisibility(View.VISIBLE);
        } else {
            mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    private void setFooterState(boolean ready, boolean loading) {
        if (loading) {
            mFooterHint.setText("正在加载...");
            mFooterProgress.setVisibility(View.VISIBLE);
        } else {
            mFooterHint.setText(ready ? "松开载入更多" : "查看更多");
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped so a strong upward move cannot give a negative height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void setFooterBottomPadding(int padding) {
        // Only the bottom padding changes; the other three sides are kept.
        mFooterView.setPadding(mFooterView.getPaddingLeft(), mFooterView.getPaddingTop(),
                mFooterView.getPaddingRight(), Math.max(0, padding));
    }

    /**
     * Adds the scaled finger travel to the current height. For example, with a 60px trigger, a
     * height of 50 and a 36px pull, the delta is 36 / 1.8 = 20, the height becomes 70, and the
     * hint switches to "release".
     */
    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        // During a refresh the hint keeps showing "refreshing" whatever the height.
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderHeight() > mHeaderTriggerHeight, false);
        }
        // Keeps the list scrolled to position 0 so the growing header stays on screen.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Refreshing keeps the hint row showing; otherwise the header closes completely.
        int finalHeight = mPullRefreshing ? mHeaderTriggerHeight : 0;
        // Nothing to animate if the header is already closed, or if it is refreshing and not
        // pulled past its resting height. For example, while refreshing, a height of 40 with a
        // trigger of 60 is left as it is, while 120 animates down by 60 to 60.
        if (height == 0 || (mPullRefreshing && height <= mHeaderTriggerHeight)) {
            if (!mPullRefreshing) {
                setHeaderHeight(0);
            }
            return;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The scroller's Y is used as the height: start at the current height and move by the
        // difference to the target.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        startScrollBack();
    }

    private void updateFooterHeight(float delta) {
        // The delta is positive while the finger moves up, so the padding grows; the armed state
        // compares the new value against mPullLoadDelta.
        int padding = mFooterView.getPaddingBottom() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(padding > mPullLoadDelta, false);
        }
        setFooterBottomPadding(padding);
    }

    private void resetFooterHeight() {
        int padding = mFooterView.getPaddingBottom();
        if (padding > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the padding from its current value down to 0.
            mScroller.startScroll(0, padding, 0, -padding, SCROLL_DURATION);
            startScrollBack();
        }
    }

    /**
     * No guard of its own; onTouchEvent checks the enable and busy flags before calling it. The
     * flag is set before the callback, so the following resetHeaderHeight parks the header at the
     * trigger height.
     */
    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(false, true);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Also reached from a footer click, so the checks live here: loading must be enabled, no
        // load may already be running, and no refresh may be in progress.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(false, true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean atBottom() {
        // With a header and footer present, getAdapter returns the wrapping adapter, so the count
        // includes both. For example, 10 rows give a count of 12, and this is true only when
        // position 11, the footer, is the last visible item.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN this view did not receive, so the first delta is not
        // measured from the -1 sentinel.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Positive while the finger moves down the screen.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is stretched when it is already open (so moving up shrinks it) or
                // when a new downward pull starts at the top.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Pulling down at the top stretches the header instead of scrolling.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Consuming the move stops the ListView from also scrolling while the header
                    // stretches.
                    return true;
                } else if (mEnablePullLoad && !mPullRefreshing && atBottom()
                        && (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Pulling up at the bottom stretches the footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                // The footer branch falls through to the ListView's own handling, unlike the
                // header branch.
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // ACTION_UP / ACTION_CANCEL
                mLastY = -1;
                // The header is checked first, so an open header decides the release even if the
                // list is also at the bottom.
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderHeight() > mHeaderTriggerHeight) {
                        startRefresh();
                    }
                    // Runs after startRefresh so it sees the refreshing flag and keeps the header
                    // open at the trigger height instead of closing it.
                    resetHeaderHeight();
                } else if (mEnablePullLoad && atBottom()) {
                    if (mFooterView.getPaddingBottom() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    // Snaps the padding back whether or not a load was started.
                    resetFooterHeight();
                }
                break;
            }
        }
        // Every event except a header-stretching move also reaches the ListView.
        return super.onTouchEvent(ev);
    }

    private void startScrollBack() {
        // Removes any pending step first so only one animation chain runs at a time.
        mHandler.removeCallbacks(mScrollBackStep);
        mHandler.post(mScrollBackStep);
    }

    /** Moves the header or footer back a step per frame until the scroller is done. */
    private final Runnable mScrollBackStep = new Runnable() {
        @Override
        public void run() {
            // Advances the scroller to the current time; it returns false once the animation has
            // already finished.
            boolean more = mScroller.computeScrollOffset();
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterBottomPadding(mScroller.getCurrY());
            }
            if (more && !mScroller.isFinished()) {
                // Schedules the next step after 16 ms, about one 60 fps frame.
                mHandler.postDelayed(this, 16);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
