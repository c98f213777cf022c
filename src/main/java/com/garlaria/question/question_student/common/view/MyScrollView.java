package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内嵌 MyListView / MyGridView 的 ScrollView。列表获得焦点或刷新时不再自动滚到列表处，
 * 页面停在调用方 smoothScrollTo 指定的位置。
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A focused inner list would otherwise pull the page down to itself.
        return 0;
    }
}
