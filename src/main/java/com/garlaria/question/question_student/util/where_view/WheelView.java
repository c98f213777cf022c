/*
 * Keeps one scroll offset in pixels and the index of the centred row. It draws only the rows near
 * that offset, borrowing views from the adapter, measuring and drawing them onto the canvas, then
 * returning them to a reuse pool. Drags, flings and taps all move the offset through scrollBy,
 * which keeps the centred index on the nearest row and reports each step to change listeners.
 * Flings and settle animations step a Scroller every 16 ms on a main-thread Handler.
 * Scrolling-started and scrolling-finished are reported in pairs through mScrollingPerformed.
 */
package com.garlaria.question.question_student.util.where_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器。条目来自 WheelViewAdapter，中间一格是当前项（上下两条横线标出）。
 * 手指拖动或甩动滚轮时，中间经过的每一项都会成为当前项并通知 OnWheelChangedListener；
 * 松手后对齐到最近的一项，再通知 OnWheelScrollListener.onScrollingFinished。
 * 点击上下的某一项会把它滚到中间。
 */
public class WheelView extends View {

    /**
     * The number of rows shown when setVisibleItems is not called. Together with the row height it
     * gives the height the view asks for.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int FRAME_MS = 16;
    /**
     * Milliseconds for settling on a row. A tap adds 100 ms for each row it travels.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter mViewAdapter;
    /**
     * Index of the centred row. While scrolling, scrollBy keeps it on the row nearest mPosition.
     */
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Row height in pixels. It is 0 until measured, and while it is 0 the view neither draws,
     * scrolls nor handles touches.
     */
    private int mItemHeight = 0;

    /**
     * Scroll position in pixels: item i is centred when it equals i * itemHeight.
     * It runs from 0 to (count - 1) * itemHeight.
     */
    private int mPosition = 0;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Only produces the motion curve. mAnimationStep turns its y values into scroll steps.
     */
    private final Scroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The Scroller's y at the previous step, so that each step scrolls only by the change since
     * then.
     */
    private int mLastScrollerY;
    /**
     * True during a fling and false during a settle or tap animation. It decides what happens when
     * the Scroller runs out.
     */
    private boolean mFlinging;
    /**
     * Set when scrolling-started has been reported and cleared when scrolling-finished is, so each
     * start gets exactly one finish.
     */
    private boolean mScrollingPerformed;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    /**
     * The finger y already applied to the wheel. Fractions of a pixel not yet applied stay between
     * this value and the finger.
     */
    private float mLastY;
    /**
     * Set once the finger has moved beyond the touch slop. Until then the gesture counts as a tap.
     */
    private boolean mDragging;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White fading to clear, drawn over the rows above and below the centre row.
     */
    private final GradientDrawable mTopShadow = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable mBottomShadow = new GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xEEFFFFFF, 0x00FFFFFF});

    /** Item views kept for reuse between frames. */
    private final List<View> mRecycled = new ArrayList<View>();

    /**
     * Any change or invalidation of the adapter stops scrolling and triggers a new measure.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onAdapterChanged();
        }

        @Override
        public void onInvalidated() {
            onAdapterChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Touch slop and fling speed limits come from the system configuration scaled for this
     * display. The centre lines are 1dp thick.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(0xFF43A047);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    // ---- public API ----

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering from the old adapter stops its changes from reaching this wheel. The pool
        // is cleared because its views came from the old adapter.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = adapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        mRecycled.clear();
        onAdapterChanged();
    }

    public void setVisibleItems(int count) {
        // Forces at least one row, which also keeps the division in onSizeChanged away from zero.
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * 当前（中间）项的下标。
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 直接选中第 index 项（超出范围时取最近的一端），变化时通知 OnWheelChangedListener。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Any animation is stopped first so that it cannot carry the wheel away from the new item
        // afterwards. This also reports scrolling-finished if a scroll was under way.
        stopScrolling();
        // The index is clamped into the list: 12 on a 10-item list selects 9. While the row height
        // is 0 the position stays 0, and setItemHeight places it later.
        index = Math.max(0, Math.min(count - 1, index));
        mPosition = index * mItemHeight;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    // ---- internals ----

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void onAdapterChanged() {
        // Drops any pending animation and snaps the wheel to its current row.
        stopScrolling();
        int count = getItemsCount();
        // A current index past the new end moves to the last row, and an empty list resets it to
        // 0.
        if (count > 0 && mCurrentItem >= count) {
            mCurrentItem = count - 1;
        } else if (count == 0) {
            mCurrentItem = 0;
        }
        // Forces the next measure to set the row height again, which also puts mPosition back on
        // the current row.
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Loops over a copy, so a listener may add listeners during its callback without breaking
        // the loop.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            l.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    private View obtainItemView(int index) {
        // Takes the view returned most recently as the convert view. Every caller returns the view
        // to mRecycled when it is done with it.
        View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = null;
        if (mViewAdapter != null) {
            if (index >= 0 && index < getItemsCount()) {
                view = mViewAdapter.getItem(index, convert, null);
            } else {
                // An index outside the list gets a blank view from the adapter.
                view = mViewAdapter.getEmptyItem(convert, null);
            }
        }
        // When the adapter gives no view, the unused convert view goes back into the pool.
        if (view == null && convert != null) {
            mRecycled.add(convert);
        }
        return view;
    }

    /** Measures one item to learn the row height (and its natural width). */
    private int measureItemHeight(int widthForItems) {
        // Every row is given the height of item 0.
        if (getItemsCount() == 0) {
            return 0;
        }
        View probe = obtainItemView(0);
        if (probe == null) {
            return 0;
        }
        // With a known width the probe is measured at exactly that width, so wrapping text gets
        // its real height. Otherwise the width is left free.
        probe.measure(MeasureSpec.makeMeasureSpec(Math.max(widthForItems, 0),
                widthForItems > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mRecycled.add(probe);
        return probe.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the widest item plus padding is used, capped under AT_MOST.
            // For example, a widest item of 150 with padding 10 on each side gives 170, and an
            // AT_MOST of 140 makes it 140.
            int natural = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < getItemsCount(); i++) {
                View v = obtainItemView(i);
                if (v == null) {
                    continue;
                }
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                natural = Math.max(natural, v.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
                mRecycled.add(v);
            }
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(natural, widthSize) : natural;
        }
        int itemHeight = measureItemHeight(width - getPaddingLeft() - getPaddingRight());
        // A probe height of 0 leaves the previous row height in place.
        if (itemHeight > 0) {
            setItemHeight(itemHeight);
        }
        // With 40px rows, 5 visible rows and no padding this asks for 200px, and resolveSize then
        // fits it into the parent's spec.
        int wanted = getPaddingTop() + getPaddingBottom() + mItemHeight * mVisibleItems;
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Used only while the row height is still unknown: 250px high with no padding and 5 rows
        // gives 50px rows.
        if (mItemHeight == 0 && getItemsCount() > 0) {
            // No measurable item: share the height out between the visible rows.
            setItemHeight(Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / mVisibleItems));
        }
    }

    private void setItemHeight(int itemHeight) {
        if (itemHeight != mItemHeight) {
            mItemHeight = itemHeight;
            // Keeps the same row centred when the row height changes.
            mPosition = mCurrentItem * mItemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        int left = getPaddingLeft();
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre row: with a height of 200, no padding and 40px rows it is 80.
        float centerTop = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2f;
        // For 5 visible rows, this tries rows from three above to four below the centred one,
        // covering rows only partly scrolled into view. With mPosition 100 and 40px rows the
        // centred index is 2, so rows -1 to 6 are tried and -1 is skipped.
        int half = mVisibleItems / 2 + 1;
        int first = mPosition / mItemHeight - half;
        int last = mPosition / mItemHeight + half + 1;
        for (int i = first; i <= last; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Row i's top relative to the centre row: mPosition 100, i = 3, 40px rows and
            // centerTop 80 put it at 80 + 120 - 100 = 100.
            float top = centerTop + i * mItemHeight - mPosition;
            if (top + mItemHeight < 0 || top > getHeight()) {
                continue;
            }
            View item = obtainItemView(i);
            if (item == null) {
                continue;
            }
            // Item views have no parent here. Each is measured and laid out at row size, then
            // drawn at the translated canvas origin.
            item.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, itemWidth, mItemHeight);
            int save = canvas.save();
            canvas.translate(left, top);
            item.draw(canvas);
            canvas.restoreToCount(save);
            mRecycled.add(item);
        }

        // Fade the rows away from the centre and mark the centre row.
        int shadowHeight = (int) centerTop;
        // Each fade is as tall as the space above the centre row.
        mTopShadow.setBounds(0, 0, getWidth(), shadowHeight);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    /**
     * Moves the wheel by delta pixels (positive: finger moves down, earlier items come up),
     * keeping the position inside the list and updating the current item as rows pass the
     * centre.
     */
    private void scrollBy(int delta) {
        int count = getItemsCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        // The offset stays between the first and last rows: 10 rows of 40px allow 0 to 360. A
        // positive delta lowers the offset and brings earlier rows to the centre.
        int max = (count - 1) * mItemHeight;
        mPosition = Math.max(0, Math.min(max, mPosition - delta));
        // Rounds to the nearest row: offset 59 with 40px rows is 1.475, which is row 1, while 60
        // is 1.5, which is row 2.
        int nearest = Math.round(mPosition / (float) mItemHeight);
        // Moves one row at a time so that each row passed is reported: a jump from row 1 to row 4
        // reports (1, 2), (2, 3) and (3, 4).
        while (nearest != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem += nearest > old ? 1 : -1;
            notifyChangingListeners(old, mCurrentItem);
        }
        invalidate();
    }

    private boolean atEnd() {
        int max = (getItemsCount() - 1) * mItemHeight;
        return mPosition <= 0 || mPosition >= max;
    }

    private void startScrolling() {
        // Reports scrolling-started only once, however many drags or animations follow before the
        // scroll finishes.
        if (!mScrollingPerformed) {
            mScrollingPerformed = true;
            notifyScrollingStarted();
        }
    }

    private void fling(float velocityY) {
        mHandler.removeCallbacks(mAnimationStep);
        mLastScrollerY = 0;
        mFlinging = true;
        // The Scroller runs from 0 with very wide bounds, so the list's limits come from the clamp
        // in scrollBy and the end check in mAnimationStep. A downward finger speed gives a rising
        // y, which scrollBy turns into earlier rows.
        mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
        mHandler.postDelayed(mAnimationStep, FRAME_MS);
    }

    /** Settles on the nearest item, animated. */
    private void justify() {
        // mCurrentItem already names the nearest row, so this only removes the offset that
        // remains.
        animateTo(mCurrentItem, JUSTIFY_DURATION);
    }

    /**
     * Scrolls, animated, until item is in the centre; rows passed on the way become current in
     * turn, as with a drag.
     */
    private void animateTo(int item, int duration) {
        mHandler.removeCallbacks(mAnimationStep);
        // The offset still to cover: mPosition 130 toward item 3 with 40px rows gives 130 - 120 =
        // 10. The Scroller's y then runs from 0 to 10 and lowers mPosition by 10 through scrollBy.
        int delta = mPosition - item * mItemHeight;
        if (delta == 0) {
            // Already in place, so the end is reported at once.
            finishScrolling();
            return;
        }
        mFlinging = false;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, delta, duration);
        mHandler.postDelayed(mAnimationStep, FRAME_MS);
    }

    private final Runnable mAnimationStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                scrollBy(delta);
            }
            // A fling goes on while the Scroller runs and the last step did not reach an end of
            // the list.
            if (mFlinging && more && !mScroller.isFinished() && !(delta != 0 && atEnd())) {
                mHandler.postDelayed(this, FRAME_MS);
            } else if (!mFlinging && more && !mScroller.isFinished()) {
                mHandler.postDelayed(this, FRAME_MS);
            } else if (mFlinging) {
                mScroller.forceFinished(true);
                justify();
            } else {
                // The justify animation may stop a pixel short; land exactly on the item.
                mPosition = mCurrentItem * mItemHeight;
                invalidate();
                finishScrolling();
            }
        }
    };

    /**
     * Clears the fling flag and reports scrolling-finished only if scrolling-started was reported.
     * The offset stays where the caller left it.
     */
    private void finishScrolling() {
        mFlinging = false;
        if (mScrollingPerformed) {
            mScrollingPerformed = false;
            notifyScrollingFinished();
        }
        invalidate();
    }

    /**
     * Cancels any animation and snaps to the current row at once, reporting scrolling-finished if
     * a scroll had started. Unlike finishScrolling, it does not redraw by itself.
     */
    private void stopScrolling() {
        mHandler.removeCallbacks(mAnimationStep);
        mScroller.forceFinished(true);
        mFlinging = false;
        if (mItemHeight > 0) {
            mPosition = mCurrentItem * mItemHeight;
        }
        if (mScrollingPerformed) {
            mScrollingPerformed = false;
            notifyScrollingFinished();
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled, empty or unmeasured wheel leaves touches to the default handling.
        if (!isEnabled() || getItemsCount() == 0 || mItemHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Catch a moving wheel where it is.
                mHandler.removeCallbacks(mAnimationStep);
                mScroller.forceFinished(true);
                mFlinging = false;
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                // Keeps a scrolling parent from taking over the gesture while the finger is on the
                // wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Dragging starts only after the finger moves past the touch slop. mLastY is reset
                // at that point so that the slop distance does not make the wheel jump.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                    startScrolling();
                }
                if (mDragging) {
                    // Applies whole pixels only. mLastY advances by the amount applied, so a move
                    // of 2.7px applies 2 and carries 0.7 into the next move.
                    int delta = (int) (y - mLastY);
                    if (delta != 0) {
                        scrollBy(delta);
                        mLastY += delta;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float vy = mVelocityTracker.getYVelocity();
                    // Flings when the finger is fast enough and the wheel is not at an end.
                    // Otherwise it settles on the nearest row.
                    if (Math.abs(vy) > mMinFlingVelocity && !atEnd()) {
                        fling(vy);
                    } else {
                        justify();
                    }
                } else {
                    // A touch that never passed the slop is handled as a tap.
                    onTap(event.getY());
                }
                endTouch();
                return true;
            }
            // A cancelled drag settles on the nearest row. Without a drag, the wheel also settles
            // if the down event stopped it between rows, or if a scroll is still reported as
            // started.
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    justify();
                } else if (mScrollingPerformed || mPosition != mCurrentItem * mItemHeight) {
                    startScrolling();
                    justify();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    /** A tap above or below the centre scrolls the tapped row into the middle. */
    private void onTap(float y) {
        // Counts rows from the centre to the touch, rounded. With the centre at 100, 40px rows and
        // a tap at 170, 70 / 40 = 1.75 gives 2 rows down. The target is clamped to the list and
        // the scroll takes 200 + 100 * 2 = 400 ms. A tap on a centre row already in place starts
        // and at once finishes a scroll.
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int rows = Math.round((y - center) / mItemHeight);
        int target = Math.max(0, Math.min(getItemsCount() - 1, mCurrentItem + rows));
        startScrolling();
        animateTo(target, JUSTIFY_DURATION + 100 * Math.abs(target - mCurrentItem));
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The tracker goes back to the system pool after each gesture and is obtained again on
            // the next one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posted animation steps so that they do not run after the view leaves the window.
        stopScrolling();
    }
}
