/*
 * Holds per-platform web share content (title, URL, image, content) and answers lookups by
 * platform name. Each public getter resolves the platform through getWebShare, which maps four
 * known names to their fields and falls back to default_share. When neither the platform nor the
 * default has content, the getters return empty strings instead. The outer class and the nested
 * content type are both Serializable, so an instance can be serialized whole.
 */
package com.evvarel.beauty.component.share.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareWebParam implements Serializable {

    private static final String WEIBO_NAME = "(学化妆，找 @示例账号)";

    public WebShareContent weibo;

    public WebShareContent wechat_session;

    public WebShareContent wechat_timeline;

    public WebShareContent qzone;

    public WebShareContent default_share;

    /**
     * Every platform except "SinaWeibo" gets the bracketed suffix, added only when the title
     * doesn't already end with it, so it never doubles. E.g. "Tips" for "Wechat" gives "Tips【示例】",
     * and for "SinaWeibo" stays "Tips".
     */
    public String getTitle(String platform) {
        StringBuffer sb = new StringBuffer();
        WebShareContent webShare = getWebShare(platform);
        String title = webShare != null ? webShare.title : "";
        sb.append(title);

        if (!"SinaWeibo".equals(platform) && !sb.toString().endsWith("【示例】")) {
            sb.append("【示例】");
        }

        return sb.toString();
    }

    public String getUrl(String platform) {
        WebShareContent webShare = getWebShare(platform);
        return webShare != null ? webShare.url : "";
    }


    public String getImageUrl(String platform) {
        WebShareContent webShare = getWebShare(platform);
        return webShare != null ? webShare.image_url : "";
    }

    /**
     * Joins title, URL and the fixed account note with tabs, and with no content found still
     * returns two tabs and the note.
     */
    public String getWeiboConten(String platform) {
        WebShareContent webShare = getWebShare(platform);
        StringBuffer sb = new StringBuffer();
        String title = webShare != null ? webShare.title : "";
        String url = webShare != null ? webShare.url : "";
        sb.append(title);
        sb.append("\t");
        sb.append(url);
        sb.append("\t");
        sb.append(WEIBO_NAME);

        return sb.toString();
    }

    /**
     * An unknown or empty name, or a known platform whose field is null, falls back to
     * default_share. E.g. "QZone" with qzone null gives default_share, and the result is still
     * null if default_share is unset.
     */
    private WebShareContent getWebShare(String shareType) {
        WebShareContent result = null;
        if (!TextUtils.isEmpty(shareType)) {
            if ("SinaWeibo".equals(shareType)) {
                result = weibo;
            } else if ("Wechat".equals(shareType)) {
                result = wechat_session;
            } else if ("WechatMoments".equals(shareType)) {
                result = wechat_timeline;
            } else if ("QZone".equals(shareType)) {
                result = qzone;
            }
        }

        if (result == null) {
            result = default_share;
        }

        return result;
    }

    public static class WebShareContent implements Serializable{

        public String title;

        public String url;

        public String image_url;

        public String content;
    }
}
