/*
 * One stroke built as an Android Path drawn with a round-capped stroke Paint. onMove smooths
 * samples into quadratic curves and onEnd draws a line to the last point. A stroke with only its
 * start point is drawn as a dot. The eraser flag lives in the paint's transfer mode, and the mine
 * flag lets DoodleView tell local strokes from remote ones.
 */
package com.garlaria.question.question_student.white;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 白板上的一笔自由曲线（或一笔橡皮擦）。
 */
public class MyPath {

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private float lastX;
    private float lastY;
    /**
     * Starts at 1 for the start point; each onMove or onEnd adds one.
     */
    private int points = 1;
    /** true: 本端画的；false: 对方画的 */
    private boolean mine;

    public MyPath(float x, float y, int color, float width) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /** 改为橡皮擦：这一笔擦掉它下面的笔迹 */
    public void setErase(boolean erase) {
        // CLEAR makes the pixels under the stroke transparent; isErase reads whether a transfer
        // mode is set.
        paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public boolean isErase() {
        return paint.getXfermode() != null;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isMine() {
        return mine;
    }

    public void onMove(float x, float y) {
        // 二次贝塞尔平滑
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
        points++;
    }

    public void onEnd(float x, float y) {
        // The straight line covers the gap from the last midpoint to the actual end point.
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
        points++;
    }

    public int getPointCount() {
        return points;
    }

    public int getColor() {
        return paint.getColor();
    }

    public void onDraw(Canvas canvas) {
        // A tap has only its start point and nothing to stroke, so a filled circle of half the
        // stroke width is drawn; e.g. width 10 gives radius 5. The copied paint keeps colour and
        // transfer mode, so an eraser tap erases a dot.
        if (points == 1) {
            // 单击：画一个点
            Paint dot = new Paint(paint);
            dot.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastX, lastY, paint.getStrokeWidth() / 2, dot);
        } else {
            canvas.drawPath(path, paint);
        }
    }
}
