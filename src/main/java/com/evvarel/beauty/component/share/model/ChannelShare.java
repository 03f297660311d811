/*
 * Wraps a Channel to produce share links, titles and Weibo text for it. setChannel must run first,
 * since the text and URL getters read channel fields. imageUrl is a separate caller-set value that
 * no other getter reads. getUrl and getWeiboContent both go through buildUrl(false), so they yield
 * the plain web channel link.
 */
package com.evvarel.beauty.component.share.model;

import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Channel;

public class ChannelShare{

    private Channel channel;
    private String imageUrl;

   public Channel getChannel(){
       return this.channel;
   }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getCoverImage() {
        return  channel.getFirstImage();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A mobile request for a channel whose platform isn't 1 gets a site API login address, whose
     * percent-encoded next parameter points at this channel on the mobile host. Every other case
     * gets the web channel page, e.g. platform 2 with fromMobile true gives the login link and
     * platform 1 gives the web page.
     */
    public String buildUrl(boolean fromMobile) {
        String url;
        if (channel.platform != 1 && fromMobile) {
            url = ServerUrls.getSiteUrl() + "api/tokens/get-web-wx-login?next=http%3A%2F%2Fm." + ServerUrls.getHost()+"%2Fwechat%3F%23%2Fchannels%2F" + channel.id;
        } else {
            url = ServerUrls.getWebUrl() + "channels/" + channel.id;
        }

        return url;
    }
    public String getUrl() {
        return buildUrl(false);
    }

    public String getInviteText() {
        return channel.title + "  邀你一起来";
    }

    public String getShareTitle() {
        return channel.title + " - 示例";
    }

    public String getWeiboTitle() {
        return channel.title + " - 示例";
    }

    public String getShareDescription() {
        return "示例课程";
    }

    public String getWeiboContent() {
        return String.format("推荐一个示例课程「%1s」%2s", channel.title, getUrl());
    }
}
