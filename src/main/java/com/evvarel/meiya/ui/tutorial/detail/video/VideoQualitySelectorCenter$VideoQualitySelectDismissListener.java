package com.evvarel.meiya.ui.tutorial.detail.video;

/**
 * {@link VideoQualitySelectorCenter} 的取消选择回调接口
 */
public interface VideoQualitySelectorCenter$VideoQualitySelectDismissListener {

    /**
     * {@link VideoQualitySelectorCenter} 取消显示
     */
    void onDismiss();

}
