/*
 * Draws a row of evenly spaced dots joined by lines, with a label under each dot, and colours the
 * first mNode dots and the lines between them as done. The adapter supplies the node count and the
 * label list. setNodeProgressAdapter re-lays out and redraws, while setNode only redraws, since
 * the measured height does not depend on it. onMeasure takes the width it is offered and asks for
 * a height that fits one dot row and one line of text. onDraw splits the content width into equal
 * cells and centres one node in each.
 */
package com.garlaria.question.question_student.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 横向的节点进度条：每个节点一个圆点，圆点之间连线，圆点下方写节点文字。
 * setNode(n) 把前 n 个节点（及它们之间的连线）画成已完成颜色，其余为灰色。
 */
public class NodeProgressView extends View {

    /**
     * Used for done dots, the lines between done dots and their labels; labels of unfinished nodes
     * use TEXT_COLOR.
     */
    private static final int DONE_COLOR = 0xFF43A047;
    private static final int TODO_COLOR = 0xFFBDBDBD;
    private static final int TEXT_COLOR = 0xFF333333;

    private NodeProgressAdapter mAdapter;
    private int mNode = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The three sizes are converted from dp once, with the display density current at
     * construction.
     */
    private final float mRadius;
    private final float mLineWidth;
    private final float mGap;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(6);
        mLineWidth = dp(2);
        mGap = dp(6);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mTextPaint.setColor(TEXT_COLOR);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void setNodeProgressAdapter(NodeProgressAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    /**
     * 已完成的节点数：0 表示都未完成，等于节点总数表示全部完成。
     */
    public void setNode(int node) {
        mNode = node;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The height adds the vertical padding, a gap above the dot, the dot's diameter, a gap,
        // the text height and a gap below. Example at density 1 with no padding: 6 * 3 + 12 = 30
        // px plus the text line, rounded up.
        int wanted = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + mGap * 3
                + mRadius * 2 + (fm.descent - fm.ascent));
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        // With no adapter or no nodes nothing is drawn, which also keeps the cell width from
        // dividing by zero.
        if (n <= 0) {
            return;
        }
        List<LogisticsData> data = mAdapter.getData();
        float left = getPaddingLeft();
        // Example: 300 px of content and 3 nodes give 100 px cells, with centres at 50, 150 and
        // 250.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float cy = getPaddingTop() + mGap + mRadius;

        // Lines first, so the dots are drawn over their ends.
        mPaint.setStrokeWidth(mLineWidth);
        for (int i = 0; i < n - 1; i++) {
            float x1 = left + cell * (i + 0.5f);
            float x2 = x1 + cell;
            mPaint.setColor(i + 1 < mNode ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x1, cy, x2, cy, mPaint);
        }

        // ascent is negative, so subtracting it lowers the baseline until the top of the text sits
        // one gap below the dot.
        float textY = cy + mRadius + mGap - mTextPaint.getFontMetrics().ascent;
        for (int i = 0; i < n; i++) {
            float cx = left + cell * (i + 0.5f);
            // A setNode value above the count marks every node done; zero or a negative value
            // marks none.
            boolean done = i < mNode;
            mPaint.setColor(done ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, done ? mRadius : mRadius * 0.75f, mPaint);
            // Each node's label is optional: a missing or shorter list, or null text, leaves that
            // node unlabelled, and the node count still comes from getCount.
            if (data != null && i < data.size() && data.get(i).getContext() != null) {
                mTextPaint.setColor(done ? DONE_COLOR : TEXT_COLOR);
                canvas.drawText(data.get(i).getContext(), cx, textY, mTextPaint);
            }
        }
    }
}
