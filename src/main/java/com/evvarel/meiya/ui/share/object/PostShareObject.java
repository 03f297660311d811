/*
 * Wraps a Post as share content: title and text come from the post, the image prefers thumbnails
 * over full images, and the link is the posts path under AppConfig.baseUrl. The Weibo text is the
 * bracketed title, the content trimmed by getLimitContent, the link and an optional @ mention. The
 * WeChat/QZone title names the author. Unlike the good wrapper, setting the favourite id changes
 * nothing else.
 */
package com.evvarel.meiya.ui.share.object;

import android.text.TextUtils;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.utils.StringUtils;

public class PostShareObject extends ShareObjectBase {

    private Post mPost;

    public PostShareObject(Post post) {
        this.mPost = post;
        // A null post skips the profile request; since the getters dereference mPost, a post must
        // be set through setShareObject before use.
        if (mPost != null) {
            getWeiboNameByProfiles(mPost.userId);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    @Override
    public String getContent() {
        return getString(getShareModel().content);
    }

    @Override
    public String getAuthor() {
        return getShareModel().user != null ? getString(getShareModel().user.username) : "";
    }

    @Override
    public String getImageUrl() {
        // If no thumbnail has a non-empty URL, for example when all are null, the first usable
        // full-image URL is tried instead.
        String imageUrl = getImgUrlFromImageList(getShareModel().thumbs);

        return StringUtils.isEmpty(imageUrl) ? getImgUrlFromImageList(getShareModel().images) : imageUrl;

    }

    @Override
    public String getUrl() {
        return AppConfig.baseUrl + "/posts/" + getShareModel().id;
    }

    @Override
    public String getWeiboShareContent() {

        setPlatform("SinaWeibo");

        StringBuffer sb = new StringBuffer();
        // The trailing space separates the trimmed content from the tab-wrapped link.
        sb.append(getFormatTitle())
                .append(getLimitContent() + " ");
        sb.append("\t" + getUrl() + "\t")
                .append("（来自");
        // Mentions the author's Weibo name only when it is known and the viewer is someone else.
        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()) {
            sb.append("@" + getWeiboName());
        }
        sb.append("\t").append("#晴光#）");
        return sb.toString();
    }

    @Override
    public String getWechatOrQzoneShareTitle(String platform) {
        setPlatform(platform);

        StringBuffer sb = new StringBuffer();
        sb.append("分享").append(getAuthor());
        sb.append("的帖子")
                .append(getFormatTitle())
                .append("，你们快看看")
        ;

        return sb.toString();
    }

    @Override
    public Post getShareModel() {
        return mPost;
    }

    public void setShareObject(Post post) {
        this.mPost = post;
    }

    @Override
    public boolean isSelf() {
        return isAutherSelf("" + getShareModel().userId);
    }

    @Override
    public long getShareModelId() {
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        return getShareModel().favoriteId == null ? 0L : getShareModel().favoriteId;
    }

    @Override
    public void setShareModelFavouriteId(long id) {
        mPost.favoriteId = (int)id;
    }
}
