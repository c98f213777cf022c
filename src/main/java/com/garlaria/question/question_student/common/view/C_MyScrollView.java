package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 白板页面的滚动容器：单指留给画板书写，两指拖动时才滚动页面。
 */
public class C_MyScrollView extends ScrollView {

    /** True once a second finger has gone down in the current gesture. */
    private boolean mMultiTouch;

    public C_MyScrollView(Context context) {
        super(context);
    }

    public C_MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C_MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMultiTouch = false;
        }
        if (ev.getPointerCount() > 1) {
            mMultiTouch = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // super always sees the event so its drag state stays current.
        boolean intercept = super.onInterceptTouchEvent(ev);
        return mMultiTouch && intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (!mMultiTouch && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // One finger never scrolls the board.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
