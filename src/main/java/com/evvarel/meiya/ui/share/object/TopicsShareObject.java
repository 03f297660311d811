/*
 * Adapts a Topic into the share-object contract used by the share flow: the title comes from the
 * topic name, the link from AppConfig.baseUrl plus the topic id, and the image from the topic
 * icon. The two platform text builders each record the platform first and then wrap the topic name
 * in a fixed template. The link carries no platform tag. Favourites are not tracked: the id is
 * always 0 and the setter ignores its argument.
 */
package com.evvarel.meiya.ui.share.object;

import android.support.annotation.NonNull;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.model.Topic;

public class TopicsShareObject extends ShareObjectBase {
    private Topic mTopic;

    /**
     * The topic is held as given; every getter reads it on each call, so a later change to the
     * Topic shows up in the next share text.
     */
    public TopicsShareObject(@NonNull Topic mTopic) {
        this.mTopic = mTopic;
    }

    @Override
    public int getType() {
        // Fixed share-type code for topics, next to 2 for trials and 0 for tutorials in the
        // sibling classes.
        return 4;
    }

    @Override
    public String getTitle() {
        return getString(getShareModel().name);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getUrl() {
        // The link is the same for every platform because, unlike the trial and web variants, it
        // never reads the platform field.
        return AppConfig.baseUrl + "/topics/" + getShareModel().id;
    }

    @Override
    public String getImageUrl() {
        return getShareModel().icon_url;
    }

    @Override
    public Topic getShareModel() {
        return mTopic;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public long getShareModelId() {
        return mTopic.id;
    }

    @Override
    public long getShareModelFavouriteId() {
        // Topics keep no favourite record here, so callers always see 0 and the setter below
        // discards the value.
        return 0;
    }

    @Override
    public void setShareModelFavouriteId(long favouriteId) {

    }

    /**
     * "我发现一个有趣的话题" + "#" + 话题名字 + "#，大家也来看看吧～" + 链接 + 来源话题标签
     *
     * @return weibo content
     */
    @Override
    public String getWeiboShareContent() {
        setPlatform("SinaWeibo");
        StringBuilder shareContent = new StringBuilder();
        shareContent.append("我发现一个有趣的话题");
        // The topic name is placed between tab-separated '#' marks as a hashtag, so a topic named
        // "Lipstick" gives "\t#Lipstick#,\t".
        shareContent.append("\t#").append(getTitle()).append("#,\t");
        shareContent.append("大家也来看看吧～");
        shareContent.append("\t").append(getUrl()).append("\t");
        shareContent.append("（来自 #悦妆#）");
        return shareContent.toString();
    }

    /**
     * "我发现一个有趣的话题" + "\t#" + 话题 + "#," + "大家也来看看吧～"
     *
     * @return wxshare title
     */
    @Override
    public String getWechatOrQzoneShareTitle(String platformName) {
        setPlatform(platformName);
        StringBuilder shareTitle = new StringBuilder();
        shareTitle.append("我发现一个有趣的话题");
        shareTitle.append("\t#").append(getTitle()).append("#,\t");
        shareTitle.append("大家也来看看吧～");
        return shareTitle.toString();
    }
}
