/*
 * Builds share titles, counts, URLs and texts for either a single tutorial or a whole channel,
 * switched by the isTutorial flag. Tutorial mode reads the title, tutorialId and viewCount fields
 * the caller sets. Channel mode reads the Channel passed to setChannel, so that must be set before
 * channel-mode getters run. The image, text and id fields are plain holders that the text getters
 * don't use.
 */
package com.evvarel.beauty.component.share.model;

import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Channel;

public class CourseShare{

    private long tutorialId;
    private long channelId;
    /**
     * Starts empty rather than null, so getShareImage returns "" until setShareImage runs.
     */
    private String shareImage = "";
    private String title;
    private long viewCount;
    private String shareText;
    private boolean isTutorial;
    private Channel channel;
    private String coverImage;

    public String getShareTitle() {
        String title =  isTutorial() ? this.title + " - 示例": channel.title + "  邀你一起学化妆 - 示例";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Tutorial mode shows viewCount and channel mode the channel's buyCount, e.g. viewCount 30
     * gives "30" followed by the fixed text.
     */
    public String getViewText() {
        return isTutorial() ? viewCount + "人围观视频" : channel.buyCount + "人购买课程视频";
    }

    /**
     * Tutorial mode gives the web tutorial page whatever fromMobile is. In channel mode, a mobile
     * request for a non-null channel whose platform isn't 1 gets the site API login link, whose
     * encoded next parameter points at tutorials plus tutorialId. Otherwise the web channel page
     * is used.
     */
    public String buildUrl(boolean fromMobile) {
        String url;
        if(isTutorial()){
            url = ServerUrls.getWebUrl() + "tutorials/" + tutorialId;
        } else {
            if (channel != null && channel.platform != 1 && fromMobile) {
                url = ServerUrls.getSiteUrl() + "api/tokens/get-web-wx-login?next=http%3A%2F%2Fm." + ServerUrls.getHost()+"%2Fwechat%3F%23%2Ftutorials%2F" + tutorialId;
            } else {
                url = ServerUrls.getWebUrl() + "channels/" + channel.id;
            }
        }

        return url;

    }
    public String getUrl() {
        return buildUrl(false);
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public long getTutorialId() {
        return tutorialId;
    }

    public void setTutorialId(long tutorialId) {
        this.tutorialId = tutorialId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getHeadline() {
        return isTutorial() ? title : channel.title + "  邀你一起来";
    }

    public String getContentText() {
        // Tutorial mode nests getShareTitle, so the title arrives with its suffix already added,
        // while channel mode uses the bare channel title. Both take the link from getUrl, that is
        // buildUrl(false).
        return isTutorial() ? String.format("良心推荐化妆视频给微博的妹纸们「%1s」%2s", getShareTitle(), getUrl()) : String.format("推荐一个示例课程「%1s」%2s", channel.title, getUrl());
    }

    public String getWeiboTitle() {
       // The tutorial suffix has two spaces before the dash and none after, while the channel
       // suffix has one space on each side. getQzoneTitle repeats the same choice.
       String title = isTutorial() ? this.title + "  -示例" : channel.title + " - 示例";
        return title;
    }

    public String getQzoneTitle() {
        String title = isTutorial() ? this.title + "  -示例" : channel.title + " - 示例";
        return title;
    }

    public void setChannel(Channel channel){
        this.channel = channel;
    }

    public boolean isTutorial(){
        return this.isTutorial;
    }

    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
    }
}
