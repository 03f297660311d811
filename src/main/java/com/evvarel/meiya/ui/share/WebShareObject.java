/*
 * Serializable set of share payloads: a default one plus one each for the WeChat chat, WeChat
 * timeline, Weibo and QZone targets, each of which may be null.
 */
package com.evvarel.meiya.ui.share;

import java.io.Serializable;

public class WebShareObject implements Serializable {
    public static final long serialVersionUID = 1L;
    public WebShareContent default_share;
    public WebShareContent wechat_session;
    public WebShareContent wechat_timeline;
    public WebShareContent weibo;
    public WebShareContent qzone;

    @Override
    public String toString() {
        return "WebShareObject{" +
                "default_share=" + default_share +
                ", wechat_session=" + wechat_session +
                ", wechat_timeline=" + wechat_timeline +
                ", weibo=" + weibo +
                ", qzone=" + qzone +
                '}';
    }
}
