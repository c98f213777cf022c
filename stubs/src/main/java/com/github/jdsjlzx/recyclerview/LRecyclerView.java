// Small working replacement of LRecyclerView (com.github.jdsjlzx, not served by any registry); only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView with pull-to-refresh and "reached the bottom" callbacks. Used with an
 * {@link LRecyclerViewAdapter}: the refresh row is its first row. Pulling down at the top shows
 * the row; releasing it far enough (or {@link #setRefreshing(boolean) setRefreshing(true)}) calls
 * {@link LScrollListener#onRefresh()} until {@link #refreshComplete()}. When the list stops
 * scrolling with its last row visible, {@link LScrollListener#onBottom()} is called.
 */
public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        /** The content moved up (the finger swiped up). */
        void onScrollUp();

        /** The content moved down (the finger swiped down). */
        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);
    }

    private static final float DRAG_RATE = 2f;

    private final RefreshHeader mRefreshHeader;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private LScrollListener mListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private float mLastY = -1;
    private int mRefreshProgressStyle;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? mRefreshHeader : null);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
        }
    }

    public void setLScrollListener(LScrollListener listener) {
        mListener = listener;
    }

    /** Kept for the caller; this replacement always draws the platform's small spinner. */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public int getRefreshProgressStyle() {
        return mRefreshProgressStyle;
    }

    /** The arrow drawn in the refresh row while pulling. */
    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageResource(resId);
    }

    /**
     * true: shows the refresh row in its refreshing state and calls onRefresh (when pull to refresh
     * is enabled and a listener is set). false: ends a running refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mPullRefreshEnabled && mListener != null) {
                mRefreshing = true;
                mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
                scrollToPosition(0);
                mListener.onRefresh();
            }
        } else if (mRefreshing) {
            refreshComplete();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.refreshComplete();
    }

    private boolean isOnTop() {
        return mPullRefreshEnabled && mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (isOnTop() && !mRefreshing) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            }
            default:
                mLastY = -1;
                if (isOnTop() && !mRefreshing && mRefreshHeader.releaseAction()) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mListener == null) {
            return;
        }
        mListener.onScrolled(dx, dy);
        if (dy > 0) {
            mListener.onScrollUp();
        } else if (dy < 0) {
            mListener.onScrollDown();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mListener == null || mRefreshing) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) {
            return;
        }
        if (lastVisiblePosition(lm) >= lm.getItemCount() - 1) {
            mListener.onBottom();
        }
    }

    private static int lastVisiblePosition(LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

}
