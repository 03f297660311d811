/*
 * Builds share data for a Good. The title is the author's user name plus a fixed suffix. Share
 * text and Moments title join the title and trimmed content, Weibo text adds the link, and the
 * link is the site URL plus "goods/" and the id. The image is the Good's first image unless a
 * custom image is both non-empty and enabled. setGood replaces null with an empty Good. The no-arg
 * constructor leaves good null, so setGood must run before any getter.
 */
package com.evvarel.beauty.component.share.newshare.content;

import android.text.TextUtils;

import com.evvarel.beauty.data.ServerConfig;
import com.evvarel.beauty.data.model.Good;

public class GoodShareContent extends ShareContent {

    private Good good;
    /**
     * 用于自定义的分享图片
     */
    private String customImageUrl;

    /**
     * 第一张图片作为分享图,还是用customImageUrl作为分享图.
     */
    private boolean useCustomImage = false;

    public GoodShareContent() {
    }

    public GoodShareContent(Good good) {
        setGood(good);
    }

    public void setGood(Good good) {
        this.good = good;
        if (this.good == null) {
            this.good = new Good();
        }
    }

    public void setCustomImageUrl(String customImageUrl) {
        this.customImageUrl = customImageUrl;
    }

    /**
     * 分享-title
     *
     * @return : 用户名 + " 的变美日记"
     */
    @Override
    public String getTitle() {
        // A null user gives an empty name, so the title starts with the space before the suffix.
        String role = good.user != null ? good.user.userName : "";
        return role + " 的变美日记";
    }

    /**
     * 分享-单条日记title
     *
     * @return : "title: good.content"
     */
    @Override
    public String getShareText() {
        return getTitle() + ": " + getContent();
    }

    /**
     * 分享至朋友圈的title
     *
     * @return : "title: good.content"
     */
    @Override
    public String getMomentsTitle() {
        return getShareText();
    }

    /**
     * 分享-描述
     *
     * @return :  good.content
     */
    @Override
    public String getDescription() {
        return getContent();
    }

    /**
     * 获取分享的变美心得
     *
     * @return 变美心得
     */
    public String getContent() {
        return trimContent(good.content);
    }

    /**
     * 获取变美ID
     *
     * @return : good id
     */
    public long getGoodId() {
        return good.id;
    }

    /**
     * 分享微博的文字
     *
     * @return : title + 变美心得内容 + link => ****: ****... http://
     */
    @Override
    public String getWeiboText() {
        return getTitle() + ": " + getContent() + " " + getLink();
    }

    /**
     * 获取变美日记图片链接.
     *
     * @return 启用且不为空时为自定义图片,否则为变美日记的第一张.
     */
    @Override
    public String getImageUrl() {
        String firstImageUrl = getFirstImageUrl();
        // Examples: custom "" with useCustomImage true gives the first image; custom non-empty and
        // true gives the custom URL; non-empty but false gives the first image.
        return TextUtils.isEmpty(customImageUrl) || !useCustomImage ?
                firstImageUrl : customImageUrl;
    }

    /**
     * 自定义图片是否为空, i.e. whether a snapshot image still has to be made
     */
    public boolean isNeedSnapshot() {
        // True whenever no custom URL is set, regardless of useCustomImage.
        return TextUtils.isEmpty(customImageUrl);
    }

    /**
     * 返回变美的内容
     *
     * @return 变美日记
     */
    public Good getGood() {
        return good;
    }

    /**
     * 是否启用自定义的图片.
     *
     * @param useCustomImage
     */
    public void setUseCustomImage(boolean useCustomImage) {
        this.useCustomImage = useCustomImage;
    }

    private String getFirstImageUrl() {
        // Returns null when the Good has no images; hasImage is checked before get(0).
        return good != null && good.hasImage() ? good.images.get
                (0).url : null;
    }

    /**
     * 分享动日的链接
     *
     * @return :  站点地址 + "goods/" + good.id
     */
    @Override
    public String getLink() {
        // E.g. id 42 gives the site URL followed by "goods/42", with no separator added between
        // them.
        return ServerConfig.ServerUrls.getSiteUrl() + "goods/" + good.id;
    }
}
