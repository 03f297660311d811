package com.evvarel.beauty.component.share.newshare.content;

/**
 * What one share hands to the platforms: its title, texts, link and image. Each kind of shared
 * item supplies its own.
 */
public abstract class ShareContent {

    public abstract String getTitle();

    public abstract String getShareText();

    public abstract String getMomentsTitle();

    public abstract String getDescription();

    public abstract String getWeiboText();

    public abstract String getImageUrl();

    public abstract String getLink();

    /**
     * The text as shared: trimmed, and cut to 50 characters followed by "..." when longer.
     */
    protected String trimContent(String content) {
        if (content == null) {
            return "";
        }
        String text = content.trim();
        return text.length() > 50 ? text.substring(0, 50) + "..." : text;
    }
}
