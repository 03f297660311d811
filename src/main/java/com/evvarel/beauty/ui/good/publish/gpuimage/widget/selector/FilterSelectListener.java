package com.evvarel.beauty.ui.good.publish.gpuimage.widget.selector;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 选择滤镜回调
 */
public interface FilterSelectListener {
    /**
     * 滤镜强度改变
     *
     * @param intensity 强度值
     */
    void onIntensityChanged(int intensity);

    /**
     * 选择滤镜
     */
    void onFilterSelected(GPUImageFilter filter);
}
