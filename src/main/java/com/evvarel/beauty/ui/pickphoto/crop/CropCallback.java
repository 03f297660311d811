package com.evvarel.beauty.ui.pickphoto.crop;

/**
 * 裁剪完成回调
 * 截图数据保存成功则回调 onSuccess，失败就回调 onFailure
 */
public interface CropCallback {
    /**
     * 裁剪后的图片数据
     * @param width  裁剪图片宽
     * @param height 裁剪图片高
     */
    void onSuccess(int width, int height);

    /**
     * 失败则回调
     * @param e 异常
     */
    void onFailure(Exception e);
}
