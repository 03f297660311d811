/*
 * Body of a publish request, plus local state kept only on the client. Fields marked
 * @Expose(serialize = false) are left out when Gson applies @Expose. The manager sets the status
 * and the removed and canceled flags; the progress and state checks here read them.
 */
package cn.talrolor.meiya.good.publish;

import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.PublishStatus;
import cn.talrolor.meiya.common.m.Topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsPublishRequest implements Serializable {

    private static final long serialVersionUID = 5664700013686422216L;
    public String content;
    public List<Image> images = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    @Expose(serialize = false)
    public int id;

    /**
     * Success gives 100 and failure gives 0. Otherwise it returns the integer average of the image
     * upload percents: 100 and 50 give 75. With no images the division is by zero and throws
     * ArithmeticException.
     */
    public int calculateProgress() {
        int progress = 0;
        if (isSuccess()) {
            progress = 100;
        } else if (isFail()) {
            progress = 0;
        } else {
            int sum = 0;
            for (Image i : images) {
                sum += i.upload_percent;
            }
            progress = sum / images.size();
        }
        return progress;
    }

    @SerializedName(value = "good_infos")
    public List<GoodInfo> goodInfo = new ArrayList<>();

    @Expose(serialize = false)
    public boolean shareWeibo;
    @Expose(serialize = false)
    public boolean shareWechat;

    @Expose(serialize = false)
    public PublishStatus publishStatus = PublishStatus.PublishStatusPending;
    @Expose(serialize = false)
    public boolean isRemoved = false;
    @Expose(serialize = false)
    public boolean isCanceled = false;

    public boolean isSuccess() {
        return publishStatus == PublishStatus.PublishStatusSuccess;
    }

    public boolean isFail(){
        return publishStatus == PublishStatus.PublishStatusFail;
    }

    /**
     * True while pending, and also during the one-second window after success before removal.
     * False once failed, or once successful and removed.
     */
    public boolean isProcessing() {
        return !(isSuccess() && isRemoved) && !isFail();
    }
}
