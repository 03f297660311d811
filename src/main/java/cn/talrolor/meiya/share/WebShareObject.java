/*
 * Serializable bundle of share cards, one per channel plus default_share;
 * WebActionShareObject.getWebShare picks the card for the current platform and falls back to
 * default_share when that channel's card is null.
 */
package cn.talrolor.meiya.share;

import java.io.Serializable;

public class WebShareObject implements Serializable {
    public static final long serialVersionUID = 1l;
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
