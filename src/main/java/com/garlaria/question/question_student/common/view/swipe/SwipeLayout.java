/*
 * Offsets the last child (the surface) to the left of its place by an amount clamped between the
 * bottom child's width and zero, and keeps the bottom child pinned to the right edge. Touch
 * handling starts a drag once a mostly horizontal move passes the touch slop, moves the surface
 * with the finger, and on release picks open or closed from the fling speed or the halfway point.
 * smoothTo animates with a Scroller that a main-thread Handler steps every 16 ms;
 * finishSettlingNow jumps straight to the target. mReportedStatus makes onOpen and onClose fire
 * once per real change, with the adapter's listener always called first. A tap without a drag
 * becomes a click, a double click or a list item click.
 */
package com.garlaria.question.question_student.common.view.swipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑的列表行。第一个子视图是底层（如删除按钮），贴在右侧；最后一个子视图是表层（行内容）。
 * 把表层向左拖过底层宽度的一半（或快速左滑）松手后展开，露出底层；反之收回。
 * 行收起时点表层，会像普通行一样触发所在列表的 OnItemClickListener。
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    /**
     * The start callbacks fire when a drag begins or a smooth move begins; onOpen and onClose fire
     * when the row comes to rest in a new end state. open(false) and close(false) fire none of
     * them.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Gets a second tap that arrives within the system double-tap timeout, in place of that tap's
     * normal click.
     */
    public interface DoubleClickListener {
        /**
         * @param surface true when the second tap landed on the surface view
         */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * Each settle takes 200 ms and is stepped about 60 times a second.
     */
    private static final int SETTLE_DURATION = 200;
    private static final int FRAME_MS = 16;

    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private DoubleClickListener mDoubleClickListener;

    private final int mTouchSlop;
    /**
     * Four times the system minimum, so only a clearly fast swipe overrides the halfway rule in
     * release.
     */
    private final int mMinFlingVelocity;
    private final Scroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VelocityTracker mVelocityTracker;

    /** How far the surface is moved left of its place: 0 (closed) down to -drag range (open). */
    private int mSurfaceOffset = 0;
    /** Set while fully open, so a new layout pass keeps the row open. */
    private boolean mStayOpen = false;
    /**
     * While this is true, getOpenStatus reports mSettleTarget instead of reading the offset.
     */
    private boolean mSettling = false;
    private Status mSettleTarget = Status.Close;
    /** Last state told to the listeners. */
    private Status mReportedStatus = Status.Close;

    /**
     * mDownX is reset when the drag starts, so the surface follows the finger from that point and
     * does not jump by the slop distance.
     */
    private float mDownX;
    private float mDownY;
    private int mDragStartOffset;
    private boolean mDragging;
    /**
     * Stays true from a down until the gesture ends; a tap counts only while it is set.
     */
    private boolean mTracking;
    /**
     * 0 means there is no first tap waiting for a second one.
     */
    private long mLastTapTime;

    /** Used by BaseSwipeAdapter to remember which row this layout shows. */
    int mBoundPosition = -1;
    /**
     * Set by BaseSwipeAdapter and called before any added listener.
     */
    SwipeListener mAdapterListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        mScroller = new Scroller(context);
    }

    public void addSwipeListener(SwipeListener listener) {
        // null and repeated listeners are ignored.
        if (listener != null && !mSwipeListeners.contains(listener)) {
            mSwipeListeners.add(listener);
        }
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    /**
     * Open：已展开（或正在展开）；Close：已收起（或正在收起）；Middle：手指拖到一半。
     */
    public Status getOpenStatus() {
        // Example with a 120 px range: an offset of -60 gives Middle and -120 gives Open. A range
        // of 0 always gives Close, and a row animating shut already counts as Close.
        if (mSettling) {
            return mSettleTarget;
        }
        int range = getDragRange();
        if (range == 0 || mSurfaceOffset == 0) {
            return Status.Close;
        }
        if (mSurfaceOffset <= -range) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /**
     * 平滑收起。
     */
    public void close() {
        close(true);
    }

    /**
     * The jump fires no callbacks, but it updates mReportedStatus so a later dispatchFinal does
     * not report the change again.
     */
    void close(boolean smooth) {
        if (smooth) {
            smoothTo(Status.Close);
        } else {
            stopSettling();
            mStayOpen = false;
            setSurfaceOffset(0);
            mReportedStatus = Status.Close;
        }
    }

    void open(boolean smooth) {
        if (smooth) {
            smoothTo(Status.Open);
        } else {
            stopSettling();
            // Before the first measure the range is 0 and the offset stays 0; mStayOpen makes the
            // next onLayout apply the full range.
            mStayOpen = true;
            setSurfaceOffset(-getDragRange());
            mReportedStatus = Status.Open;
        }
    }

    private View getSurfaceView() {
        // With fewer than two children neither view exists, the range is 0 and the row cannot
        // swipe; children between the first and the last are never moved.
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private int getDragRange() {
        View bottom = getBottomView();
        // A GONE bottom view gives a range of 0, which turns swiping off.
        if (bottom == null || bottom.getVisibility() == GONE) {
            return 0;
        }
        return bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; after that the bottom view is moved and the
        // surface is shifted.
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null && bottomView.getVisibility() != GONE) {
            // The bottom view sits against the right edge, under the surface.
            int r = getWidth() - getPaddingRight();
            int t = getPaddingTop();
            // Example: a width of 400 with no padding and a 120 px bottom view puts the bottom
            // view at 280–400, and an open offset of -120 uncovers exactly that strip.
            bottomView.layout(r - bottomView.getMeasuredWidth(), t, r,
                    t + bottomView.getMeasuredHeight());
        }
        int range = getDragRange();
        // An open row stays fully open if the bottom width changes; otherwise the old offset is
        // clamped into the new range.
        int offset = mStayOpen ? -range : Math.max(-range, Math.min(0, mSurfaceOffset));
        mSurfaceOffset = offset;
        View surface = getSurfaceView();
        if (surface != null && offset != 0) {
            // super placed the surface at its resting place; shift it by the current offset.
            surface.offsetLeftAndRight(offset);
        }
    }

    private void setSurfaceOffset(int offset) {
        int range = getDragRange();
        // The surface has already been moved by the old offset, so it is moved only by the
        // difference. Example: going from -50 to -80 moves it by -30.
        offset = Math.max(-range, Math.min(0, offset));
        int delta = offset - mSurfaceOffset;
        mSurfaceOffset = offset;
        View surface = getSurfaceView();
        if (surface != null && delta != 0) {
            surface.offsetLeftAndRight(delta);
            invalidate();
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing to reveal, children get every event.
        if (getDragRange() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // The down is recorded but not taken, so children can still get taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldStartDrag(ev)) {
                    startDrag(ev);
                }
                // Once a horizontal move passes the slop this returns true, so this layout takes
                // the rest of the gesture and its children get a cancel.
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child consumed the down, or after interception; it always returns true
        // so the rest of the gesture keeps coming here.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The range check is repeated here because direct touches never pass through
                // onInterceptTouchEvent's check.
                if (!mDragging && getDragRange() > 0 && shouldStartDrag(ev)) {
                    startDrag(ev);
                }
                if (mDragging) {
                    // Example: starting at 0 with the finger 70 px to the left gives an offset of
                    // -70, clamped to the range.
                    setSurfaceOffset(mDragStartOffset + (int) (ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Measured in pixels per second; a negative value means a leftward fling.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    release(mVelocityTracker.getXVelocity());
                } else if (mTracking) {
                    onTap(ev);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancel settles by the halfway rule alone.
                    release(0);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        // A touch during the animation catches the row where it was heading.
        finishSettlingNow();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragStartOffset = mSurfaceOffset;
        mDragging = false;
        mTracking = true;
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The horizontal movement must pass the slop and beat the vertical movement. Example with
        // a slop of 16: dx 20, dy 10 starts a drag; dx 20, dy 25 leaves the gesture to vertical
        // scrolling.
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mStayOpen = false;
        mDownX = ev.getX();
        mDragStartOffset = mSurfaceOffset;
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops the list from taking the gesture back for vertical scrolling.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // A drag from a closed row announces an opening; a drag from any other reported state
        // announces a closing.
        if (mReportedStatus == Status.Close) {
            for (SwipeListener l : listeners()) {
                l.onStartOpen(this);
            }
        } else {
            for (SwipeListener l : listeners()) {
                l.onStartClose(this);
            }
        }
    }

    private void release(float xVelocity) {
        int range = getDragRange();
        Status target;
        if (xVelocity < -mMinFlingVelocity) {
            target = Status.Open;
        } else if (xVelocity > mMinFlingVelocity) {
            target = Status.Close;
        } else {
            // Example with a range of 120: a slow release at -70 opens (-70 < -60) and a slow
            // release at -50 closes.
            target = mSurfaceOffset < -range / 2 ? Status.Open : Status.Close;
        }
        smoothTo(target);
    }

    private void endTouch() {
        mDragging = false;
        mTracking = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void onTap(MotionEvent ev) {
        // Any total movement beyond the slop means this is not a tap.
        if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
            return;
        }
        View surface = getSurfaceView();
        // Hit-tested in this layout's coordinates, using the surface's current, possibly shifted,
        // bounds.
        boolean onSurface = surface != null
                && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
        long now = SystemClock.uptimeMillis();
        if (mDoubleClickListener != null && mLastTapTime != 0
                && now - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            // Resetting the time means a third quick tap starts a new pair instead of firing
            // another double click.
            mLastTapTime = 0;
            mDoubleClickListener.onDoubleClick(this, onSurface);
            return;
        }
        mLastTapTime = now;
        // The state is read before performClick, because a click handler may open or close the
        // row.
        boolean wasClosed = getOpenStatus() == Status.Close;
        performClick();
        if (wasClosed && onSurface) {
            performAdapterViewItemClick();
        }
    }

    /**
     * A closed row behaves like a plain list row: the tap goes to the list's item click listener.
     */
    private void performAdapterViewItemClick() {
        // Walks up the tree so that the ancestor that is the list's direct child is passed as the
        // item view; the walk stops at the first AdapterView it reaches.
        View child = this;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            if (!(parent instanceof View)) {
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
    }

    // ---- settling ----

    private void smoothTo(Status target) {
        stopSettling();
        int to = target == Status.Open ? -getDragRange() : 0;
        // Start callbacks are skipped while dragging, because startDrag already fired them;
        // release runs before endTouch, so mDragging is still true at that point.
        if (target == Status.Close && mReportedStatus != Status.Close && !mDragging) {
            for (SwipeListener l : listeners()) {
                l.onStartClose(this);
            }
        } else if (target == Status.Open && mReportedStatus != Status.Open && !mDragging
                && mSurfaceOffset == 0) {
            for (SwipeListener l : listeners()) {
                l.onStartOpen(this);
            }
        }
        mSettleTarget = target;
        // When the row is already at the target there is no animation, and the result is reported
        // at once.
        if (to == mSurfaceOffset) {
            mStayOpen = target == Status.Open && to != 0;
            dispatchFinal();
            return;
        }
        mSettling = true;
        // The Scroller runs the offset from its current value to the target over 200 ms; the first
        // step comes after 16 ms.
        mScroller.startScroll(mSurfaceOffset, 0, to - mSurfaceOffset, 0, SETTLE_DURATION);
        mHandler.postDelayed(mSettleStep, FRAME_MS);
    }

    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            if (!mSettling) {
                return;
            }
            // The final position is set by finishSettlingNow, which snaps to the exact end value
            // and reports it.
            if (mScroller.computeScrollOffset() && !mScroller.isFinished()) {
                setSurfaceOffset(mScroller.getCurrX());
                mHandler.postDelayed(this, FRAME_MS);
                return;
            }
            finishSettlingNow();
        }
    };

    /** Jumps a running animation to its end and reports the result. */
    private void finishSettlingNow() {
        // Used on a new down, at the end of an animation and on detach, so the row always comes to
        // rest at its target with the listeners told.
        if (!mSettling) {
            return;
        }
        stopSettling();
        if (mSettleTarget == Status.Open) {
            mStayOpen = true;
            setSurfaceOffset(-getDragRange());
        } else {
            mStayOpen = false;
            setSurfaceOffset(0);
        }
        dispatchFinal();
    }

    private void stopSettling() {
        mHandler.removeCallbacks(mSettleStep);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mSettling = false;
    }

    /** Tells the listeners about a finished open or close, once per change. */
    private void dispatchFinal() {
        Status now = getOpenStatus();
        // Middle and unchanged states report nothing. Example: dragging a closed row halfway and
        // letting it fall back fires onStartOpen but no onClose, because the reported state was
        // still Close.
        if (now == mReportedStatus || now == Status.Middle) {
            return;
        }
        mReportedStatus = now;
        for (SwipeListener l : listeners()) {
            if (now == Status.Open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    /** The adapter's own listener first, then the caller's, on a copy so they may add more. */
    private List<SwipeListener> listeners() {
        // Returns a fresh list, so a callback that adds listeners does not disturb the loop that
        // is calling them.
        List<SwipeListener> all = new ArrayList<SwipeListener>(mSwipeListeners.size() + 1);
        if (mAdapterListener != null) {
            all.add(mAdapterListener);
        }
        all.addAll(mSwipeListeners);
        return all;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finishSettlingNow();
    }
}
