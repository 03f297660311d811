/*
 * Turns the Topic given at construction into share text and a topic link. getShareTextWithLink
 * adds tabs, the site URL from getUrl and a fixed source tag after getShareText.
 */
package com.evvarel.beauty.component.share.model;

import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Topic;

public class TopicShare {

    private Topic topic;

    public TopicShare(Topic topic) {
        this.topic = topic;
    }

    public String getShareText() {
        StringBuilder sb = new StringBuilder();
        sb.append("我发现一个有趣的话题");
        sb.append("\t");
        // Wraps the name in # marks as a hashtag, e.g. "lipstick" becomes "#lipstick#".
        sb.append("#").append(topic.name).append("#");
        sb.append(",");
        sb.append("\t");
        sb.append("大家也来看看吧～");

        return sb.toString();
    }

    public String getShareTextWithLink() {
        StringBuilder sb = new StringBuilder();
        sb.append(getShareText());
        sb.append("\t");
        sb.append(getUrl());
        sb.append("\t");
        sb.append("（来自 #示例#）");

        return sb.toString();
    }

    public String getUrl() {
        return ServerUrls.getSiteUrl() + "topics/" + topic.id;
    }

    public String getIconUrl() {
        return this.topic.icon_url;
    }

    public String getTopicId() {
        // Of the getters here, only this one checks for a null topic, returning "" in place of the
        // id.
        return topic != null ? topic.id+""  : "";
    }
}
