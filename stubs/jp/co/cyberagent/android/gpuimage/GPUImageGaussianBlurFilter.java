/*
 * Stand-in for GPUImageGaussianBlurFilter of gpuimage-library; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
}
