// Small working replacement of Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry as a jar); only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header row, the refreshable view and a footer row. Pulling down
 * when the refreshable view is at its top (or up when it is at its bottom) shows the row; releasing
 * it far enough calls the {@link OnRefreshListener2} until {@link #onRefreshComplete()}. Child
 * views declared in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mPullingFromStart;
    private float mInitialY;
    private float mInitialX;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 56 dp here, while the library compares the pull with the
        // size of its loading layout.
        mThreshold = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        mHeader = makeRow(context);
        mFooter = makeRow(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** true when the refreshable view shows its first content (a pull down may start). */
    protected abstract boolean isReadyForPullStart();

    /** true when the refreshable view shows its last content (a pull up may start). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Hides the header or footer row again after a refresh. */
    public final void onRefreshComplete() {
        // Both rows drop to zero height at once in this stub; the library scrolls its header or
        // footer back with an animation.
        mRefreshing = false;
        setRowHeight(mHeader, 0);
        setRowHeight(mFooter, 0);
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialY;
                float dx = ev.getX() - mInitialX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mDragging = true;
                        mPullingFromStart = true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mDragging = true;
                        mPullingFromStart = false;
                    }
                }
                break;
            }
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float dy = ev.getY() - mInitialY;
                    // The pull grows the header or footer row's own height here, where the library
                    // scrolls the whole layout to show its loading layout.
                    int height = (int) (Math.abs(dy) / FRICTION);
                    if (mPullingFromStart) {
                        setRowHeight(mHeader, dy > 0 ? height : 0);
                        mHeader.setText(height > mThreshold ? "松开刷新" : "下拉刷新");
                    } else {
                        setRowHeight(mFooter, dy < 0 ? height : 0);
                        mFooter.setText(height > mThreshold ? "松开加载更多" : "上拉加载更多");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    TextView row = mPullingFromStart ? mHeader : mFooter;
                    if (row.getLayoutParams().height > mThreshold) {
                        startRefresh(mPullingFromStart);
                    } else {
                        setRowHeight(row, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        TextView row = fromStart ? mHeader : mFooter;
        row.setText(fromStart ? "正在刷新..." : "正在加载...");
        setRowHeight(row, mThreshold);
        // The listener is called at once in this stub; the library calls it only after the loading
        // layout has scrolled into place.
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private static void setRowHeight(TextView row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = height;
        row.setLayoutParams(lp);
    }

    private static TextView makeRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xff888888);
        return row;
    }
}
