package com.evvarel.meiya.ui.tutorial.detail.video;

/**
 * {@link VideoQualitySelectorCenter} 的高低质量选择回调接口
 */
public interface VideoQualitySelectorCenter$VideoQualitySelectCallback {

    /**
     * 选中查询条件（即播放高清还是低清)
     * @param highQuality 是否选中高清
     */
    void onSelectListener(boolean highQuality);

}
