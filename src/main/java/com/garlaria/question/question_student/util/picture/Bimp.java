/*
 * Holds the picked-picture state in static lists that every screen of the process shares. Also
 * decodes a picture file scaled down by a power of two, so that neither side is above 1000 pixels.
 */
package com.garlaria.question.question_student.util.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（最多 MAX_PICTURES 张）：drr 为图片路径，bmp 为对应的缩略图，max 为已处理（已生成缩略图）的张数
 */
public class Bimp {
    /**
     * 最多可选的图片张数
     */
    public static final int MAX_PICTURES = 9;
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按比例缩小读取图片，宽高都不超过 1000 像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. The second decode opens a new stream so that it
        // reads the file from the start.
        options.inJustDecodeBounds = true;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int i = 0;
        // Halves the size until both sides fit: 4000x3000 needs i = 2 (2000, then 1000), so
        // inSampleSize is 4 and the result is about 1000x750.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i += 1;
        }
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
