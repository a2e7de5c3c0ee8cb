/*
 * Stand-in for GPUImageFilter of gpuimage-library, the base of every filter. Filters are only
 * held and passed around; the stand-in GPUImage applies none of them.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
