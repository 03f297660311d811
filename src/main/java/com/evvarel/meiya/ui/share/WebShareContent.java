/*
 * Serializable holder for one share payload (title, text, link and image URL), with a toString
 * that prints all four fields.
 */
package com.evvarel.meiya.ui.share;

import java.io.Serializable;

public class WebShareContent implements Serializable {
    public static final long serialVersionUID = 1L;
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
