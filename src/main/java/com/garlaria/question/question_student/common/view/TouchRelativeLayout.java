package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 列表里的分组标题栏：自己接住点按，所以点标题不会触发整行的点击；
 * 上下滑动仍交给列表处理（不阻止父视图拦截）。
 */
public class TouchRelativeLayout extends RelativeLayout {

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Consumed, so the tap stops here instead of becoming a click on the row.
        return true;
    }
}
