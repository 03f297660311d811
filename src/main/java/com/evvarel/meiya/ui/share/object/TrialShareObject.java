/*
 * Adapts a Trial into the share-object contract: the title, text and image come from the trial's
 * title, shareContent and shareImgUrl fields. The link is baseUrl + "/trials/" + id, with a
 * per-platform tag added through addPlatformWithUrl. The Weibo and WeChat/QZone builders call
 * setPlatform before building text, and getUrl switches on the inherited platform field. The Weibo
 * text is content, link, a "from" clause with the author's Weibo name when there is one, and a
 * fixed hashtag.
 */
package com.evvarel.meiya.ui.share.object;

import android.text.TextUtils;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.utils.StringUtils;

public class TrialShareObject extends ShareObjectBase {
    private final static String TAG = "TrialShareObject";

    private Trial mTrial;

    /**
     * A null trial is replaced by an empty Trial, so the getters can read fields without a null
     * check on the model.
     */
    public TrialShareObject(Trial trial) {
        mTrial = trial;
        if (mTrial == null) {
            mTrial = new Trial();
        }
    }

    /**
     * Unlike the constructor, this setter stores its argument as given, with no empty-Trial
     * substitution.
     */
    public void setShareObject(Trial shareObject) {
        this.mTrial = shareObject;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    @Override
    public String getContent() {
        return getString(getShareModel().shareContent);
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getUrl() {
        String result = AppConfig.baseUrl + "/trials/" + getShareModel().id;
        // An empty platform leaves the link untagged and only writes a debug log.
        if (StringUtils.isEmpty(platform)) {
            Logger2.debug(TAG, "TrialShareObject : platform is null");
        } else {
            // Each known platform name maps to a tag. For example, "Wechat" with id 12 sends
            // baseUrl+"/trials/12" to addPlatformWithUrl with "wechat_session". Any other name
            // falls through the switch and returns the plain link.
            switch (platform) {
                case "WechatMoments":
                    result = addPlatformWithUrl(result, "wechat_timeline");
                    break;
                case "Wechat":
                    result = addPlatformWithUrl(result, "wechat_session");
                    break;
                case "QZone":
                    result = addPlatformWithUrl(result, "qzone");
                    break;
                case "SinaWeibo":
                    result = addPlatformWithUrl(result, "weibo");
                    break;
            }
        }
        return result;
    }

    @Override
    public Trial getShareModel() {
        return mTrial;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public long getShareModelId() {
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        return 0;
    }

    @Override
    public void setShareModelFavouriteId(long favouriteId) {

    }

    @Override
    public String getImageUrl() {
        return mTrial.shareImgUrl;
    }

    /**
     * {@link Trial#shareContent} + 网页链接 + "（来自" + "@"微博名（非本人时） + 话题标签
     *
     * @return weibo content
     */
    @Override
    public String getWeiboShareContent() {
        // The platform is set first so that the getUrl call below appends the "weibo" tag.
        setPlatform("SinaWeibo");
        StringBuffer shareContent = new StringBuffer();
        //分享内容
        shareContent.append(getContent());
        //网页链接
        shareContent.append("\t" + getUrl() + "\t");
        //来自
        shareContent.append("（来自");
        // The Weibo name is added only when it is non-empty and isSelf is false. isSelf is always
        // false for trials, so only the name check matters here.
        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()) {
            shareContent.append("@" + getWeiboName());
        }
        //话题标签
        shareContent.append("\t").append("#悦妆#）");
        return shareContent.toString();
    }

    /**
     * {@link Trial#shareContent}
     *
     * @return wxshare title
     */
    @Override
    public String getWechatOrQzoneShareTitle(String platformName) {
        // WeChat and QZone titles are the share content alone; the platform is stored for any
        // later getUrl call.
        setPlatform(platformName);
        StringBuffer shareTitle = new StringBuffer();
        //分享内容
        shareTitle.append(getContent());
        return shareTitle.toString();
    }
}
