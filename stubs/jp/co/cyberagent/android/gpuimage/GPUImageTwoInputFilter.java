/*
 * Stand-in for GPUImageTwoInputFilter of gpuimage-library, a filter blending in a second bitmap.
 * It only keeps the bitmap set on it; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
