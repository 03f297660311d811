/*
 * Shared logic for every shareable object: text helpers that null-guard strings, cap content
 * length and bracket titles, image URL lookup, the logged-in user check, and URL tagging with a
 * platform parameter. The public platform field is the state subclasses share: the per-channel
 * title and Weibo builders set it first, and the trial and web-action objects read it when
 * building URLs. Subclasses supply the model-specific getters and the two abstract text builders.
 */
package cn.talrolor.meiya.share.object;

import android.text.TextUtils;

import cn.talrolor.meiya.ui.account.SessionManager;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.common.m.Image;

import com.evvarel.meiya.cmpts.rest.RestClient;

import java.io.Serializable;
import java.util.List;

/**
 * 分享对象的基类
 */
public abstract class ShareObjectBase implements ShareObject, ShareAction, Serializable {
    public static final long serialVersionUID = 1l;
    /**
     * Starts empty; getWeiboNameByProfiles requests a profile only while it is empty or blank.
     */
    private String weiboName = ""; //微博名字
    public String platform; //平台

    // 获取微博名字
    public String getWeiboName() {
        return weiboName;
    }

    // 设置微博名字
    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    public String getModelName() {
        // Yields null when there is no model; WebActionShareObject overrides this with its own
        // stored name.
        return getShareModel() != null ? getShareModel().getClass().getSimpleName() : null;
    }

    // 设置分享渠道（SinaWeibo，Wechat，WechatMoments，QZone）
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    // 正文长度限制：标题和正文共110
    public String getLimitContent() {
        // Title and content share 110 characters: a 5-character title leaves 105, so a
        // 200-character content is cut to its first 105; a title of 110 or more leaves 0, giving
        // an empty content.
        int contentMaxLength = 110;
        if (!TextUtils.isEmpty(getTitle())) {
            contentMaxLength = Math.max(0, contentMaxLength - getTitle().length());
        }
        if (getContent() != null && getContent().length() > contentMaxLength) {
            return getContent().substring(0, contentMaxLength);
        } else {
            return getContent() == null ? "" : getContent();
        }
    }

    // 标题格式化：【】包起来
    public String getFormatTitle() {
        return "【" + getTitle() + "】";
    }

    // 从ImageList中获取图片Url
    public String getImgUrlFromImageList(List<Image> images) {
        String url = "";

        if (images != null && images.size() > 0) {
            // Stops at the first entry whose URL is non-empty; null entries are passed over, and a
            // list with no usable URL yields "".
            for (int i = 0; StringUtils.isEmpty(url) && i < images.size(); i++) {
                url = getString(images.get(i) == null ? null : images.get(i).url);
            }
        }
        return url;
    }

    // 判断String是不是为null, 并作相应处理
    public String getString(String text) {
        return StringUtils.isEmpty(text) ? "" : text;
    }

    // 判断是不是自己
    public boolean isAutherSelf(String userId) {
        if (SessionManager.getInstance().isLogin()) {
            // Both ids are compared as strings, so subclasses pass their numeric user id
            // concatenated with ""; a logged-out session never counts as self.
            return (SessionManager.getInstance().getUserId() + "").equals(userId);
        }
        return false;
    }

    // 获取微信分享的标题
    public String getWechatShareTitle(){
        // These three wrappers only fix the platform string handed to the subclass builder, which
        // stores it via setPlatform.
        return getWechatOrQzoneShareTitle("Wechat");
    }

    //获取分享到朋友圈的标题
    public String getWechatMomentsShareTitle(){
        return getWechatOrQzoneShareTitle("WechatMoments");
    }

    //获取分享到QQ空间的标题
    public String getQzoneShareTitle(){
        return getWechatOrQzoneShareTitle("QZone");
    }

    //子类分别提供微博、微信、朋友圈 分享的相应描述
    public abstract String getWechatOrQzoneShareTitle(String platform);
    public abstract String getWeiboShareContent();

    // 获取需要分享的objecti的微博名
    public void getWeiboNameByProfiles(long userId) {
        // The trim check also treats a whitespace-only name as missing.
        if (StringUtils.isEmpty(weiboName) || weiboName.trim().length() == 0) {
            getProfiles(userId);
        }
    }

    // 获取微博名字
    public void getProfiles(long userId) {
        // Passes this object to a ProfileCallback; nothing is returned here.
        RestClient.getInstance().getService().getProfiles(userId, new ProfileCallback(this));
    }

    // 拼接platform
    public String addPlatformWithUrl(String url, String platform){
        if (!StringUtils.isEmpty(platform)) {
            // Example: "/trials/7" with "weibo" becomes "/trials/7?platform=weibo", while "/p?x=1"
            // becomes "/p?x=1&platform=weibo"; an empty platform leaves the URL unchanged.
            if (url.contains("?")) { //是否已有参数
                url = url + "&platform=" + platform;
            } else {
                url = url + "?platform=" + platform;
            }
        }
        return url;
    }
}
