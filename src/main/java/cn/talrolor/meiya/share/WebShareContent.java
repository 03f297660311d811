/*
 * Serializable holder for one share card: title, body text, link and image URL, with a toString
 * that prints all four fields in quotes.
 */
package cn.talrolor.meiya.share;

import java.io.Serializable;

public class WebShareContent implements Serializable {
    public static final long serialVersionUID = 1l;

    public String title;
    public String content;
    public String url;
    public String image_url;

    @Override
    public String toString() {
        return "WebShareContent{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", image_url='" + image_url + '\'' +
                '}';
    }
}
