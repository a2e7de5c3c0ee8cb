/*
 * Stand-in for GPUImageColorDodgeBlendFilter of gpuimage-library; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
