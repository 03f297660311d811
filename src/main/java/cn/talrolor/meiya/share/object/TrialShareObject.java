/*
 * Adapts a Trial for sharing. Unlike the post and tutorial objects it never requests the author's
 * profile, and isSelf is always false, so the Weibo mention appears only if a name is set through
 * setWeiboName. The link is the trials path plus a channel parameter taken from the current
 * platform, which is why both text builders call setPlatform before getUrl runs. Favourites are
 * not tracked: the id reads 0 and setting it does nothing.
 */
package cn.talrolor.meiya.share.object;

import android.text.TextUtils;

import cn.talrolor.meiya.ui.config.AppConfig;
import cn.talrolor.meiya.ui.util.LogUtil;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.common.m.Trial;

/**
 * 免费试用分享
 */
public class TrialShareObject extends ShareObjectBase {

    private Trial mTrial;

    public TrialShareObject(Trial trial) {

        this.mTrial = trial;

        // A null trial becomes an empty Trial so the getters can dereference it.
        if (mTrial == null) {
            mTrial = new Trial();
        }
    }

    public void setShareObject(Trial object) {
        this.mTrial = object;
    }

    // 获取分享类型
    @Override
    public int getType() {
        return 2;
    }

    // 获取标题
    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    // 获取正文
    @Override
    public String getContent(){
        return getString(getShareModel().shareContent);
    }

    // 获取作者
    public String getAuthor() {
        // No author is given for trials, and callers get null rather than "".
        return null;
    }

    // 获取URL
    @Override
    public String getUrl() {
        String url = AppConfig.Urls.WEB_HOST + "/trials/" + getShareModel().id;

        // 添加 platform
        if (StringUtils.isEmpty(platform)) {
            // Without a platform the URL goes out without a channel parameter, and only a log line
            // marks it.
            LogUtil.log("TrialShareObject : platform is null");
        } else {
            // Maps each platform name to the channel value in the query, e.g. "Wechat" turns
            // ".../trials/7" into ".../trials/7?platform=wechat_session"; an unlisted platform
            // leaves the URL as is.
            switch (platform) {
                case "WechatMoments":
                    url = addPlatformWithUrl(url, "wechat_timeline");
                    break;
                case "Wechat":
                    url = addPlatformWithUrl(url, "wechat_session");
                    break;
                case "QZone":
                    url = addPlatformWithUrl(url, "qzone");
                    break;
                case "SinaWeibo":
                    url = addPlatformWithUrl(url, "weibo");
                    break;
            }
        }

        return url;
    }

    // 获取原ModuleObject
    @Override
    public Trial getShareModel(){
        return mTrial;
    }

    // 是否是自己
    @Override
    public boolean isSelf(){
        return false;
    }

    // 获取ShareObject的id
    @Override
    public long getShareModelId(){
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        return 0;
    }

    // 设置收藏id
    @Override
    public void setShareModelFavouriteId(long favouriteId) {

    }

    // 获取图片
    @Override
    public String getImageUrl() {
        // Returned as stored, with no fallback to other images.
        return mTrial.shareImgUrl;
    }

    // 微博分享要展示的文字
    @Override
    public String getWeiboShareContent () {
        // Set first so that getUrl below tags the link with the weibo channel.
        setPlatform("SinaWeibo");

        StringBuffer sb = new StringBuffer();
        sb.append("【免费试用】");
        sb.append(getContent());     // 正文

        // 分享可打开路径
        sb.append("\t" + getUrl() + "\t").append("（来自");

        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()){
            sb.append("@" + getWeiboName());
        }

        sb.append("\t").append("#美芽#）");

        return sb.toString();
    }

    @Override
    public String getWechatOrQzoneShareTitle(String platform){
        setPlatform(platform);

        StringBuffer sb = new StringBuffer();
        sb.append("【免费试用】");
        // The chat and QZone title uses the share content, not the trial title, behind the fixed
        // trial prefix.
        sb.append(getContent());
        return sb.toString();
    }
}
