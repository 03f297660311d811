/*
 * Serializable state for one publishing job: the request, the share choices, the current
 * PublishingStatus, a failure message and the removed and canceled flags. Helper methods read the
 * status and derive a progress percentage from it.
 */
package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.model.Image;
import cn.talrolor.meiya.common.m.PublishingStatus;

import java.io.Serializable;

public class GoodPublishData implements Serializable{
    public int id;
    public GoodsPublishRequest request;
    public boolean shareWechat;
    public boolean shareWeibo;
    public PublishingStatus status = PublishingStatus.IDLE;
    public String failed_message = "";
    public boolean isRemoved = false;
    public boolean isCanceled = false;

    public boolean isSuccess(){
        return status == PublishingStatus.SUCCESS;
    }

    public boolean isFail(){
        return status == PublishingStatus.FAIL;
    }

    public boolean isProcessing(){
        // A successful job still counts as processing until isRemoved is set; a failed job never
        // does.
        return (!isSuccess() || !isRemoved) && !isFail();
    }

    /**
     * 成功 100 失败 0，进行中 按图片上传进度 计算
     */
    public int calculateProgress(){
        int progress = 0;
        if(isSuccess()){
            progress = 100;
        }else if(!isFail()){
            if(request.images.isEmpty()){
                progress = 100;
            }else{
                int percentSum = 0;
                for(Image image : request.images){
                    percentSum += image.upload_percent;
                }
                // Integer mean of the per-image percentages, e.g. 100, 50 and 0 give 150 / 3 = 50;
                // the empty case above avoids dividing by zero.
                progress = percentSum / request.images.size();
            }
        }
        return progress;
    }
}
