// Plain stand-in for the camerademo camera/crop library (a device: the camera, not rebuilt here):
// lets the app's code run; only the members this app calls.
package com.camerademo;

import java.io.Serializable;

/**
 * The cropped picture handed back by TakePhoteActivity in the "cropperImage" extra.
 */
public class CropperImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final int width;
    private final int height;

    public CropperImage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
