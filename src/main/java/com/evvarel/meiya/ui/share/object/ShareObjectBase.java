/*
 * Shared base for the share wrappers. It keeps the last target platform and the author's Weibo
 * name, and offers helpers for empty-string defaults, image choice, content trimming, owner checks
 * and platform-tagged links. Subclasses supply the content and the two platform texts, and the
 * per-platform title shortcuts just call getWechatOrQzoneShareTitle with a fixed tag.
 */
package com.evvarel.meiya.ui.share.object;

import android.text.TextUtils;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public abstract class ShareObjectBase implements IShareContent, IShareModel, Serializable {

    public static final long serialVersionUID = 1L;

    private String weiboName = "";

    public String getWeiboName() {
        return weiboName;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    /**
     * Public and overwritten by each text builder call, so it holds the target of whichever
     * builder ran last.
     */
    public String platform;

    public abstract String getWeiboShareContent();

    public abstract String getWechatOrQzoneShareTitle(String linkPlatform);

    public String getModelName() {
        return getShareModel()==null?null:getShareModel().getClass().getSimpleName();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLimitContent() {

        // Title and content share a 110-character budget. A 10-character title leaves 100, so a
        // 150-character content is cut to its first 100; a title of 110 or more leaves 0 and the
        // result is empty. The two brackets added by getFormatTitle are not counted.
        int restLength = 110;
        if (!TextUtils.isEmpty(getTitle())) {
            restLength = Math.max(0, restLength - getTitle().length());
        }

        String content = getContent();
        if (content != null && content.length() > restLength) {
            return getContent().substring(0, restLength);
        } else {
            return (getContent() == null ? "" : getContent());
        }
    }

    public String getFormatTitle() {
        return "【" + getTitle() + "】";
    }

    public String getImgUrlFromImageList(List<Image> images) {
        String url = "";
        if (images != null && images.size() > 0) {
            int index = 0;
            // Stops at the first image that is non-null and has a non-empty url; returns an empty
            // string when the list is null, empty or has no such image.
            while (StringUtils.isEmpty(url) && index < images.size()) {
                Image img = images.get(index++);
                url = img == null || StringUtils.isEmpty(img.url)?url:img.url;
            }
        }

        return url;
    }

    public String getString(String string) {
        return StringUtils.isEmpty(string) ? "" : string;
    }

    public boolean isAutherSelf(String authorId) {

        // A logged-out user is never the owner; otherwise the current user id, as a string, must
        // equal the given id.
        if (UserManager.getInstance().isLogin()) {
            return (UserManager.getInstance().getUserId() + "").equals(authorId);
        }

        return false;
    }

    public String getWechatShareTitle() {
        return getWechatOrQzoneShareTitle("Wechat");
    }

    public String getWechatMomentsShareTitle() {
        return getWechatOrQzoneShareTitle("WechatMoments");
    }

    public String getQzoneShareTitle() {
        return getWechatOrQzoneShareTitle("QZone");
    }

    public void getWeiboNameByProfiles(long userId) {
        // Requests the profile only while the name is empty or whitespace.
        if (StringUtils.isEmpty(weiboName) || weiboName.trim().length() == 0) {
            getProfiles(userId);
        }
    }

    public void getProfiles(final long userId) {
        RestClient.getInstance().getApi().getProfiles(userId).enqueue(new ProfileCallback(this));
    }

    public String addPlatformWithUrl(String url, String platform) {

        if (!StringUtils.isEmpty(platform)) {
            // For example, '/posts/7' with 'QZone' gives '/posts/7?platform=QZone', and
            // '/posts/7?a=1' gives '/posts/7?a=1&platform=QZone'; an empty platform leaves the url
            // as is.
            if (url.contains("?")) {
                url += "&platform=" + platform;
            } else {
                url += "?platform=" + platform;
            }
        }
        return url;
    }

}
