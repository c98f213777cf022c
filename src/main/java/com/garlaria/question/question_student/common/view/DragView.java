package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：手指拖动时跟随移动（不超出父布局），松手后停在原处。
 * isDrag() 告诉点击回调这次手势是拖动还是点击。
 */
public class DragView extends ImageView {

    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTransX;
    private float mStartTransY;
    private boolean mIsDrag;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * 最近一次手势是否为拖动（拖动过就不当作点击）。
     */
    public boolean isDrag() {
        return mIsDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDrag = false;
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTransX = getTranslationX();
                mStartTransY = getTranslationY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mIsDrag && Math.hypot(dx, dy) > mTouchSlop) {
                    mIsDrag = true;
                    setPressed(false);
                }
                if (mIsDrag) {
                    moveTo(mStartTransX + dx, mStartTransY + dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // super still sees every event, so a tap (or a drag, which isDrag() reports) reaches the
        // click listener as usual.
        return super.onTouchEvent(event);
    }

    private void moveTo(float tx, float ty) {
        View parent = (View) getParent();
        if (parent != null) {
            // Keep the whole button inside the parent.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            tx = Math.max(minX, Math.min(maxX, tx));
            ty = Math.max(minY, Math.min(maxY, ty));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
