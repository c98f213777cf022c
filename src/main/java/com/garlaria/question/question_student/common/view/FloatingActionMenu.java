package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮操作菜单：底部一个圆形“+”按钮，布局里写在它里面的子视图是菜单项。
 * 点按钮展开菜单项（按钮变为“×”），再点收起。
 */
public class FloatingActionMenu extends LinearLayout {

    private TextView mToggleButton;
    private boolean mExpanded = false;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        mToggleButton = createToggleButton(context);
    }

    private TextView createToggleButton(Context context) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF2196F3);
        button.setBackground(circle);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!mExpanded);
            }
        });
        return button;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are the menu items; the toggle goes below them.
        addView(mToggleButton);
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mToggleButton) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        mToggleButton.setText(expanded ? "×" : "+");
    }
}
