/*
 * Stand-in for GPUImageDifferenceBlendFilter of gpuimage-library; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
