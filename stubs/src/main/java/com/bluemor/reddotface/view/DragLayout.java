// Small working replacement of the RedDotFace demo DragLayout (com.bluemor.reddotface, not served by any registry); only the members this app calls.
package com.bluemor.reddotface.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side menu layout with two children: the menu (first) and the content (second, on top). The
 * content slides right by dragging it or by {@link #open()} / {@link #close()}, uncovering the
 * menu; the {@link DragListener} hears the open fraction and the open / close ends.
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        /** @param percent 0 closed .. 1 open */
        void onDrag(float percent);
    }

    public enum Status {
        Drag, Open, Close
    }

    /** Share of the width the content slides away when open. */
    private static final float RANGE_RATIO = 0.6f;

    private final ViewDragHelper mDragHelper;
    private DragListener mListener;
    private View mMenu;
    private View mContent;
    private int mRange;
    private int mContentLeft;
    private Status mStatus = Status.Close;
    private ValueAnimator mAnimator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        if (mContentLeft == 0) {
            return Status.Close;
        }
        if (mContentLeft == mRange) {
            return Status.Open;
        }
        return Status.Drag;
    }

    public void open() {
        open(true);
    }

    public void open(boolean animate) {
        slideTo(mRange, animate);
    }

    public void close() {
        close(true);
    }

    public void close(boolean animate) {
        slideTo(0, animate);
    }

    private void slideTo(int left, boolean animate) {
        if (mContent == null) {
            return;
        }
        if (mRange == 0) {
            // Not laid out yet: remember the wanted end and apply it in onLayout.
            mStatus = left == 0 ? Status.Close : Status.Open;
            return;
        }
        mDragHelper.abort();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || mContentLeft == left) {
            moveContentTo(left);
            return;
        }
        // A ValueAnimator (not the drag helper's scroller) so that the slide also runs without draw passes.
        mAnimator = ValueAnimator.ofInt(mContentLeft, left);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContentTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragLayout needs two children: the menu and the content");
        }
        mMenu = getChildAt(0);
        mContent = getChildAt(1);
        mMenu.setClickable(true);
        mContent.setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRange = (int) (w * RANGE_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContent == null) {
            return;
        }
        if (mStatus == Status.Open && mContentLeft != mRange) {
            mContentLeft = mRange;
        }
        mContent.offsetLeftAndRight(mContentLeft - mContent.getLeft());
        applyMenuOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mContent != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mContent == null) {
            return super.onTouchEvent(e);
        }
        mDragHelper.processTouchEvent(e);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void moveContentTo(int left) {
        mContent.offsetLeftAndRight(left - mContent.getLeft());
        onContentMoved(left);
    }

    private void onContentMoved(int left) {
        mContentLeft = left;
        applyMenuOffset();
        float percent = mRange == 0 ? 0f : left / (float) mRange;
        if (mListener != null) {
            mListener.onDrag(percent);
        }
        Status last = mStatus;
        Status now = getStatus();
        if (now != last) {
            mStatus = now;
            if (mListener != null) {
                if (now == Status.Open) {
                    mListener.onOpen();
                } else if (now == Status.Close) {
                    mListener.onClose();
                }
            }
        }
    }

    /** The menu comes in from the left by half the range as the content moves. */
    private void applyMenuOffset() {
        if (mMenu == null || mRange == 0) {
            return;
        }
        // Only the menu's left edge follows the slide here. The RedDotFace layout also scales and
        // fades the menu and content as the content moves.
        float percent = mContentLeft / (float) mRange;
        int menuLeft = (int) (-mRange / 2f * (1 - percent));
        mMenu.offsetLeftAndRight(menuLeft - mMenu.getLeft());
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContent;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(mRange, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onContentMoved(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel > 0 || (xvel == 0 && mContentLeft > mRange / 2);
            if (mDragHelper.settleCapturedViewAt(open ? mRange : 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
