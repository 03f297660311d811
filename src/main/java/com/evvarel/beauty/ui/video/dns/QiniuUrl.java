/*
 * Describes one playback candidate: either the original URL, or a copy pointing at a resolved IP
 * that keeps the original domain.
 */
package com.evvarel.beauty.ui.video.dns;

import java.io.Serializable;

public class QiniuUrl implements Serializable {
  public String origin;
  public String url;

  /**
   * Instances from newOriginUrl keep ip and domain empty. Only converted candidates fill them in.
   */
  public Type type = Type.Converted;

  public enum Type {
    Origin, Converted
  }

  public String ip = "";
  public String domain = "";

  @Override
  public String toString() {
    return "[" + type + "]" + domain + "-> " + ip + ", " + url;
  }

  public static QiniuUrl newOriginUrl(String origin) {
    QiniuUrl qu = new QiniuUrl();
    qu.origin = origin;
    qu.url = origin;
    qu.type = Type.Origin;
    return qu;
  }

  public static QiniuUrl newConvertedUrl(String origin, String url, String ip, String domain) {
    QiniuUrl qu = new QiniuUrl();
    qu.origin = origin;
    qu.url = url;
    qu.type = Type.Converted;
    qu.ip = ip;
    qu.domain = domain;
    return qu;
  }
}
