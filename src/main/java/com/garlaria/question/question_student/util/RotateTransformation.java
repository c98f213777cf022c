/*
 * Rotates each bitmap Glide loads by one fixed angle through a Matrix, and builds the cache id
 * from the class name and that angle, so that each angle is cached apart.
 */
package com.garlaria.question.question_student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 旋转变换（按角度顺时针旋转图片）
 */
public class RotateTransformation extends BitmapTransformation {
    private final float rotateRotationAngle;

    public RotateTransformation(Context context, float rotateRotationAngle) {
        super(context);
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A null bitmap, or an angle that is a multiple of 360 (0, 360, -720), is passed back as
        // it is and no new bitmap is made.
        if (toTransform == null || rotateRotationAngle % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // The new bitmap fits the rotated bounds, so 90 degrees on a 200x100 bitmap gives 100x200.
        // outWidth and outHeight are not used, and the last argument filters the pixels.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        return getClass().getName() + rotateRotationAngle;
    }
}
