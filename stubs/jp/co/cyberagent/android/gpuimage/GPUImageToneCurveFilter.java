/*
 * Stand-in for GPUImageToneCurveFilter of gpuimage-library. It only keeps the curve points set on
 * it; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private PointF[] mRedControlPoints;
    private PointF[] mGreenControlPoints;
    private PointF[] mBlueControlPoints;

    public void setRedControlPoints(PointF[] points) {
        mRedControlPoints = points;
    }

    public void setGreenControlPoints(PointF[] points) {
        mGreenControlPoints = points;
    }

    public void setBlueControlPoints(PointF[] points) {
        mBlueControlPoints = points;
    }
}
