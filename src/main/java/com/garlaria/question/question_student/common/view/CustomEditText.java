package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 带字数限制的输入框：setLength 设定最多可输入的字数，右下角显示“已输入/上限”。
 */
public class CustomEditText extends EditText {

    private int mMaxLength = 0;
    private final Paint mCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCountPaint.setColor(Color.GRAY);
        mCountPaint.setTextAlign(Paint.Align.RIGHT);
        mCountPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * 限制最多输入 length 个字；已有的超长内容会被截短。
     */
    public void setLength(int length) {
        mMaxLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        CharSequence text = getText();
        if (text != null && text.length() > length) {
            setText(text.subSequence(0, length));
            setSelection(length);
        }
        // Leave room under the text for the counter line.
        int counterHeight = (int) Math.ceil(mCountPaint.getFontSpacing());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                Math.max(getPaddingBottom(), counterHeight + 4));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxLength > 0) {
            int count = getText() == null ? 0 : getText().length();
            // The counter stays at the visible bottom-right corner even when the text scrolls.
            float x = getScrollX() + getWidth() - getPaddingRight();
            float y = getScrollY() + getHeight() - mCountPaint.descent() - 2;
            canvas.drawText(count + "/" + mMaxLength, x, y, mCountPaint);
        }
    }
}
