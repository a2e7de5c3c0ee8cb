/*
 * Stand-in for GPUImageToneCurveFilter of gpuimage-library. The curve points set on it are not kept;
 * the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    public void setRedControlPoints(PointF[] points) {
    }

    public void setGreenControlPoints(PointF[] points) {
    }

    public void setBlueControlPoints(PointF[] points) {
    }
}
