/*
 * Stand-in for GPUImageTwoInputFilter of gpuimage-library, a filter blending in a second bitmap.
 * The bitmap set on it is not kept; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    public void setBitmap(Bitmap bitmap) {
    }
}
