/*
 * Value object for one candidate playback URL: either the unchanged original or a copy rewritten
 * to target one resolved IP. Each factory sets type to match, and an origin entry keeps ip and
 * host as empty strings.
 */
package cn.talrolor.meiya.tutorial.video.dns;

public class QiniuUrl {
    public enum Type {
        Origin,
        Converted,
    }

    /**
     * Defaults to Converted; createOrigin overrides it.
     */
    public Type type = Type.Converted;
    public String originUrl;
    public String url;

    public String ip = "";
    public String host = "";

    @Override
    public String toString() {
        return "[" + type + "]" + host + "-> " + ip + ", " + url;
    }

    public static QiniuUrl createOrigin(String originUrl) {
        QiniuUrl url = new QiniuUrl();
        url.originUrl = originUrl;
        url.url = originUrl;
        url.type = Type.Origin;
        return url;
    }

    public static QiniuUrl createConverted(String originUrl, String convertedUrl, String ip, String host) {
        QiniuUrl url = new QiniuUrl();
        url.originUrl = originUrl;
        url.url = convertedUrl;
        url.type = Type.Converted;
        url.ip = ip;
        url.host = host;
        return url;
    }

}
