/*
 * Holds one publish task, made of the request being sent, its PublishingStatus, share flags and a
 * failure message. From these it works out whether the task is still running and how far its
 * upload has got.
 */
package com.evvarel.beauty.ui.good.publish.data;

import com.evvarel.beauty.data.model.Image;

import java.io.Serializable;

/**
 * 发布商品的数据实体类
 */

public class GoodPublishData implements Serializable {

    public int id;

    public GoodsPublishRequest request;

    public PublishingStatus status = PublishingStatus.IDLE;

    public boolean shareWechat;

    public boolean shareWeibo;

    public String failed_message = "";

    public boolean isRemoved = false;

    public boolean isCanceled = false;

    /** 任务是否执行成功 */
    public boolean isSuccess() {
        return status == PublishingStatus.SUCCESS;
    }

    /** 任务是否执行失败 */
    public boolean isFail() {
        return status == PublishingStatus.FAIL;
    }

    /** 任务是否继续执行 */
    public boolean isProcessing() {
        // Stops only when the task failed, or when it succeeded and was also marked removed. A
        // succeeded task that is not removed still counts as processing.
        return !((isSuccess() && isRemoved) || isFail());
    }

    /** 计算图片上传的进度 */
    public int calculateProgress() {
        int progress = 0;
        if (isSuccess()) {
            progress = 100;
        } else if (isFail()) {
            progress = 0;
        } else {
            // With no images there is nothing to upload, so the progress is 100. Otherwise it is
            // the integer average of each image's upload_percent: 100, 50 and 0 give 150 / 3 = 50.
            if (request.images.isEmpty()) {
                progress = 100;
            } else {
                int total = 0;
                for (Image image : request.images) {
                    total = total + image.upload_percent;
                }
                progress = total / request.images.size();
            }
        }
        return progress;
    }

}
