/*
 * Stand-in for GPUImageDissolveBlendFilter of gpuimage-library; the stand-in GPUImage applies no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {
}
