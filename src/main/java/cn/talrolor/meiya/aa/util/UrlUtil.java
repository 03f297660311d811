/*
 * Builds image URLs by appending an imageView2 processing query (mode, optional width and height,
 * then a fixed /q/80 quality segment) to a base URL, and fills {key} placeholders in URL
 * templates. Every builder calls appendQuality last, so the quality segment always ends the query.
 */
package cn.talrolor.meiya.aa.util;

import java.util.Iterator;
import java.util.Map;

public class UrlUtil {

    static int quality = 90;

    static long lastUpdate = 0;

    static void appendQuality(StringBuilder builder) {
        builder.append("/q/80");
    }

    /**
     * Each key is spliced into a regex and its value is used as the replacement, so replaceAll
     * interprets regex metacharacters in keys and $ or \ in values. For example, "a/{id}" with
     * {id=7} gives "a/7". An exception, such as one from a null map or a null value, ends the loop
     * and returns the substitutions made so far.
     */
    public static String replacePlaceholders(String url, Map<String, String> params) {
        if (TextUtil.isEmptyOrNull(url))
            return "";
        try {
            Iterator<String> iterator = params.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                url = url.replaceAll("\\{" + key + "\\}", params.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns "" rather than the template when TextUtil reports url or value as empty or null.
     */
    public static String replacePlaceholder(String url, String key, String value) {
        if (TextUtil.isEmptyOrNull(url) || TextUtil.isEmptyOrNull(value))
            return "";
        return url.replaceAll("\\{" + key + "\\}", value);
    }

    /**
     * 生成width*height规格的缩略图URL
     */
    public static String thumbnailUrl(String url, int width, int height) {
        return thumbnailUrl(url, 1, width, height);
    }

    /**
     * For example, ("x.jpg", 1, 200, 100) yields "x.jpg?imageView2/1/w/200/h/100/q/80"; url is
     * appended unchanged.
     */
    public static String thumbnailUrl(String url, int mode, int width, int height) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?imageView2");
        builder.append("/" + mode);
        builder.append("/w/" + width);
        builder.append("/h/" + height);
        appendQuality(builder);
        return builder.toString();
    }

    /**
     * 长图细节
     */
    public static String cropUrl(String url, int mode, int width) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?imageView2");
        builder.append("/" + mode);
        builder.append("/w/" + width);
        appendQuality(builder);
        return builder.toString();
    }

    public static String suffix(int mode) {
        StringBuilder builder = new StringBuilder();
        builder.append("?imageView2");
        builder.append("/" + mode);
        appendQuality(builder);
        return builder.toString();
    }

    /**
     * 默认高质量
     */
    public static String defaultThumbnailUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?imageView2");
        builder.append("/1");
        appendQuality(builder);
        return builder.toString();
    }

}
