package cn.talrolor.meiya.common.m;

import java.io.Serializable;

/**
 * What a share sends: its kind (post 0, tutorial 1, copy 2, trial 3, good 4, web page 5, see
 * ShareObjectUtil), title, text, link, image and author, and whether it is the viewer's own.
 */
public class ShareObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String author;
    private String weiboName;
    public boolean isSelf;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    /** The title in 【】. */
    public String getFormatTitle() {
        return "【" + (title == null ? "" : title) + "】";
    }

    /** The text cut so that title and text together stay within 110 characters. */
    public String getLimitContent() {
        int max = 110 - (title == null ? 0 : title.length());
        if (content == null) {
            return "";
        }
        return content.length() > max ? content.substring(0, Math.max(max, 0)) : content;
    }
}
