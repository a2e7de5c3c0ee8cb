/*
 * Stand-in for GPUImage of jp.co.cyberagent.android.gpuimage (gpuimage-library), which filters
 * bitmaps on the GPU through OpenGL ES. The build host has no OpenGL ES, so this plain stand-in
 * applies no filter: getBitmapWithFilterApplied returns an unfiltered copy of its input. Only the
 * members the app calls are here.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter mFilter;
    private Bitmap mCurrentBitmap;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImage(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public void deleteImage() {
        mCurrentBitmap = null;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(mCurrentBitmap);
    }

    /**
     * A new mutable ARGB_8888 copy of bitmap, as the GPU renderer returns, without the filter.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
