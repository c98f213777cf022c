/*
 * Loads remote images into ImageViews with Glide. The launcher icon serves as the placeholder, the
 * error image and the substitute for an empty URL, and both source and transformed images are
 * cached on disk. Both loaders first skip the request when the context or view is null, or when
 * the context is a destroyed Activity.
 */
package com.garlaria.question.question_student.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaria.question.question_student.R;

/**
 * Glide 加载网络图片
 */
public class GlideUtil {

    /**
     * 加载图片（占位图 / 失败图为默认图标）
     */
    public static void GlideDisPlayImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // A null or empty URL sets the icon directly without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_launcher);
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 按指定宽高（一般是屏幕大小）加载图片，保持比例完整显示
     */
    public static void GlideDisPlayImageAllScreen(Context context, int width, int height, String url,
                                                  ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_launcher);
            return;
        }
        // override sets the decode target, and fitCenter scales the image to fit inside it while
        // keeping the aspect ratio: 2000×1000 into 1080×1920 gives 1080×540.
        Glide.with(context)
                .load(url)
                .override(width, height)
                .fitCenter()
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Glide refuses to start a load for a destroyed Activity, so such requests are dropped
        // here instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }
}
