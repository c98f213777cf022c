// Plain stand-in for the camerademo camera/crop library (a device: the camera, not rebuilt here):
// lets the app's code run; only the members this app calls.
package com.camerademo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera capture and crop screen. There is no camera here: it writes a small solid-colour JPEG
 * into the app's cache and hands it back the way the callers read it: result code 777 (what the
 * callers check) with the file Uri as data and the extras "path", "width", "height" and
 * "cropperImage". If the file cannot be written it returns RESULT_CANCELED.
 */
public class TakePhoteActivity extends Activity {
    /** Result code the callers test for in onActivityResult. */
    public static final int RESULT_PHOTO = 777;

    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "camerademo_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 240, 240));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            String path = file.getAbsolutePath();
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            data.putExtra("path", path);
            data.putExtra("width", WIDTH);
            data.putExtra("height", HEIGHT);
            data.putExtra("cropperImage", new CropperImage(path, WIDTH, HEIGHT));
            setResult(RESULT_PHOTO, data);
        } catch (IOException e) {
            Log.e("TakePhoteActivity", "cannot write the picture", e);
            setResult(RESULT_CANCELED);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }
}
