/*
 * Wraps a server-supplied WebShareObject that holds separate share contents for Weibo, WeChat
 * session, WeChat timeline and QZone, plus a default. getWebShare picks the entry matching the
 * current platform, and the title, content, link and image all come from that entry. The share
 * type, model name, id and favourite id are set from outside. Points-prize links get a platform
 * tag, and every other link passes through unchanged.
 */
package com.evvarel.meiya.ui.share.object;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.share.WebShareContent;
import com.evvarel.meiya.ui.share.WebShareObject;
import com.evvarel.meiya.utils.StringUtils;

public class WebActionShareObject extends ShareObjectBase {
    private final static String TAG = "WebActionShareObject";

    private WebShareObject mWebShareObject;
    private long favouriteId; //收藏ID
    /**
     * Defaults to 4 until setType overrides it.
     */
    private int shareType = 4;
    private long id;
    /**
     * Starts as "" and only non-empty names replace it, so setModelName(null) keeps the previous
     * name.
     */
    private String modelName = "";
    public WebActionShareObject(WebShareObject association) {
        mWebShareObject = association;
    }

    @Override
    public int getType() {
        return shareType;
    }

    public void setType(int shareType) {
        this.shareType = shareType;
    }

    public void setModelName(String modelName) {
        if (!StringUtils.isEmpty(modelName)) {
            this.modelName = modelName;
        }
    }

    @Override
    public String getModelName() {
        return modelName;
    }

    @Override
    public String getTitle() {
        // When no web share is available, the title, content, link and image all fall back to
        // getString(null).
        return getWebShare() != null ? getWebShare().title : getString(null);
    }

    @Override
    public String getContent() {
        return getWebShare() != null ? getWebShare().content : getString(null);
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getUrl() {
        if (getWebShare() == null) {
            return getString(null);
        } else {
            //积分兑奖页的链接按分享平台追加 platform 参数
            if (getWebShare().url.contains("name=points&view=prize")) {
                if (StringUtils.isEmpty(platform)) {
                    Logger2.debug(TAG, "WebActionShareObject : platform is null");
                    return getWebShare().url;
                }
                switch (platform) {
                    case "WechatMoments":
                        return addPlatformWithUrl(getWebShare().url , "wechat_timeline");
                    case "Wechat":
                        return addPlatformWithUrl(getWebShare().url , "wechat_session");
                    case "QZone":
                        return addPlatformWithUrl(getWebShare().url ,"qzone");

                    case "SinaWeibo":
                        return addPlatformWithUrl(getWebShare().url , "weibo");
                    default:
                        return getWebShare().url;
                }

            } else {
                return getWebShare().url;
            }
        }
    }

    @Override
    public WebShareObject getShareModel() {
        return mWebShareObject;
    }

    public void setShareModel(WebShareObject shareObject) {
        this.mWebShareObject = shareObject;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public long getShareModelId() {
        return id;
    }

    public void setShareModelId(long id) {
        this.id = id;
    }

    @Override
    public long getShareModelFavouriteId() {
        return favouriteId;
    }

    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        this.favouriteId = favouriteId;
    }

    @Override
    public String getImageUrl() {
        return getWebShare() != null ? getWebShare().image_url : getString(null);
    }

    /**
     * Picks the platform-specific entry: "SinaWeibo" uses weibo, "Wechat" uses wechat_session,
     * "WechatMoments" uses wechat_timeline, and "QZone" uses qzone. If the platform is empty,
     * unmatched, or its entry is null, default_share is used instead. The result is null only when
     * mWebShareObject itself is null or the default is null too.
     */
    public WebShareContent getWebShare() {
        WebShareContent result = null;
        if (mWebShareObject != null) {
            if (!StringUtils.isEmpty(platform)) {
                if (platform.equals("SinaWeibo")) {
                    if (mWebShareObject.weibo != null) {
                        result = mWebShareObject.weibo;
                    }
                } else if (platform.equals("Wechat")) {
                    if (mWebShareObject.wechat_session != null) {
                        result = mWebShareObject.wechat_session;
                    }
                } else if (platform.equals("WechatMoments")) {
                    if (mWebShareObject.wechat_timeline != null) {
                        result = mWebShareObject.wechat_timeline;
                    }
                } else if (platform.equals("QZone")) {
                    if (mWebShareObject.qzone != null) {
                        result = mWebShareObject.qzone;
                    }
                }
            }
            if (result == null) {
                result = mWebShareObject.default_share;
            }
        }
        return result;
    }

    /**
     * HTML5页的title +“\t”+ HTML5页的链接 +“\t”+ 来源话题标签
     *
     * @return weibo content
     */
    @Override
    public String getWeiboShareContent() {
        // Setting the platform first makes getTitle and getUrl read the Weibo entry instead of the
        // default.
        setPlatform("SinaWeibo");
        StringBuffer shareContent = new StringBuffer();
        shareContent.append(getTitle()).append("\t").append(getUrl()).append("\t").append("（来自 #悦妆#）");
        return shareContent.toString();
    }

    /**
     * HTML5页的title，末尾没有品牌标记时追加
     *
     * @return wxshare title
     */
    @Override
    public String getWechatOrQzoneShareTitle(String platformName) {
        setPlatform(platformName);
        StringBuffer shareTitle = new StringBuffer();
        // A null title becomes "", so the result is at least the brand mark.
        String title = getTitle() != null ? getTitle() : "";
        shareTitle.append(title);
        // The mark is not added twice: "Sale" becomes "Sale【悦妆】", while "Sale【悦妆】" stays as it is.
        if (!title.endsWith("【悦妆】")) {
            shareTitle.append("【悦妆】");
        }
        return shareTitle.toString();
    }

    @Override
    public String toString() {
        return "WebActionShareObject{" +
                "mWebShareObject=" + mWebShareObject +
                ", favouriteId=" + favouriteId +
                ", shareType=" + shareType +
                ", id=" + id +
                ", modelName='" + modelName + '\'' +
                '}';
    }
}
