/*
 * Describes how the square background behind a slide image is built: a solid color, a GPUImage
 * filter applied to the image, or a blur, which is the default type. ImagePreview reads myType to
 * choose one of the three bitmap builders, and copy duplicates the settings.
 */
package com.zallalin.aplication.template.models;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BackgroundImage {
    public static final int COLOR = 0;
    public static final int FILTER = 1;
    public static final int BLUR = 2;

    public GPUImageFilter filter;
    public int color;
    public int cropImageFilterPosition = 0;
    public int myType = BLUR;

    public BackgroundImage() {

    }

    public BackgroundImage(int type) {
        myType = type;
    }

    /**
     * Returns a new blurred bitmap at a quarter of the input's width and height, so 800x600 gives
     * 200x150, and ImagePreview stretches it back up. An input under 4 pixels in either dimension
     * gives a zero size, which createScaledBitmap rejects.
     */
    public static Bitmap blurImage(Context mContext, Bitmap input, int radius) {
        // Downscale to a quarter before blurring
        int width = input.getWidth() / 4;
        int height = input.getHeight() / 4;

        Bitmap bmp =  Bitmap.createScaledBitmap(input, width, height, true);
        GPUImage gpuImage = new GPUImage(mContext);
        gpuImage.setFilter(new GPUImageGaussianBlurFilter());
        return gpuImage.getBitmapWithFilterApplied(bmp);
    }

    /**
     * Only the input's dimensions are used; the result is a same-sized solid fill of the given
     * color.
     */
    public Bitmap getBitmapByColor(Bitmap input, int color) {
        Bitmap newBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_4444);
        newBitmap.eraseColor(color);
        return newBitmap;
    }

    public Bitmap getBitmapWithFilter(Bitmap input, GPUImageFilter f, Context c) {
        GPUImage mGPUImage = new GPUImage(c);
        mGPUImage.setFilter(f);
        return mGPUImage.getBitmapWithFilterApplied(input);
    }

    /**
     * The filter reference is shared, so both copies use the same GPUImageFilter object.
     */
    public BackgroundImage copy() {
        BackgroundImage backImg = new BackgroundImage();
        backImg.myType = myType;
        backImg.filter = filter;
        backImg.color = color;
        backImg.cropImageFilterPosition = cropImageFilterPosition;
        return backImg;
    }
}
