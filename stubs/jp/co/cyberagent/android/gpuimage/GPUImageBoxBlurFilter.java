/*
 * Stand-in for GPUImageBoxBlurFilter of gpuimage-library; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
}
