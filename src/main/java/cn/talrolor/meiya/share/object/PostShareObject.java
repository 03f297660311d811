/*
 * Adapts a Post for sharing: title and content come straight from the post, the link sits under
 * the web host's posts path, and the image comes from thumbnails before full images. Weibo text
 * combines the bracketed title with content trimmed by getLimitContent, while chat and QZone
 * titles name the post's author.
 */
package cn.talrolor.meiya.share.object;

import android.text.TextUtils;

import cn.talrolor.meiya.ui.config.AppConfig;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.common.m.Post;

/**
 * 帖子分享
 */
public class PostShareObject extends ShareObjectBase {
    /**
     * Replaced by an empty Post when the constructor gets null, so the getters can dereference it;
     * setShareObject skips that check.
     */
    private Post mPost;

    public PostShareObject(Post object) {
        this.mPost = object;
        if (mPost == null) {
            mPost = new Post();
        }
        // weiboName is still its initial empty value here, so this always asks the base class to
        // request the author's profile.
        getWeiboNameByProfiles(mPost.userId);
    }

    public void setShareObject(Post object) {
        this.mPost = object;
    }

    // 获取分享类型
    @Override
    public int getType() {
        return 1;
    }

    // 获取标题
    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    // 获取正文
    @Override
    public String getContent() {
        return getString(getShareModel().content);
    }

    // 获取作者
    public String getAuthor() {
        if (getShareModel().user != null) {
            return getString(getShareModel().user.username);
        }
        return "";
    }

    // 获取URL
    @Override
    public String getUrl() {
        return AppConfig.Urls.WEB_HOST + "/posts/" + getShareModel().id;
    }

    // 获取原ModuleObject
    @Override
    public Post getShareModel() {
        return mPost;
    }

    // 是否是自己
    @Override
    public boolean isSelf() {
        return isAutherSelf(getShareModel().userId + "");
    }

    // 获取ShareObject的id
    @Override
    public long getShareModelId() {
       return getShareModel().id();
    }

    // 获取帖子收藏id
    @Override
    public long getShareModelFavouriteId() {
        // A null favoriteId reads as 0.
        return getShareModel().favoriteId == null ? 0 : getShareModel().favoriteId;
    }

    // 设置帖子收藏id
    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        // Narrowed to int; unlike goods, no favourite count is adjusted.
        mPost.favoriteId = (int) favouriteId;
    }

    // 获取图片
    @Override
    public String getImageUrl() {
        String imgUrl = getImgUrlFromImageList(getShareModel().thumbs);
        // Thumbnails win; full images are consulted only when no thumbnail has a non-empty URL.
        return StringUtils.isEmpty(imgUrl) ? getImgUrlFromImageList(getShareModel().images) : imgUrl;
    }

    // 微博分享要展示的文字
    @Override
    public String getWeiboShareContent() {
        setPlatform("SinaWeibo");
        StringBuffer sb = new StringBuffer();

        // 分享主题
        sb.append(getFormatTitle());

        // 正文
        sb.append(getLimitContent() + " ");

        // 分享可打开路径
        sb.append("\t" + getUrl() + "\t").append("（来自");

        // Mentions the author's Weibo name only when it is known and the post is not the current
        // user's own.
        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()){
            sb.append("@" + getWeiboName());
        }

        sb.append("\t").append("#美芽#）");

        return sb.toString();
    }

    // 微信，朋友圈 分享的标题
    @Override
    public String getWechatOrQzoneShareTitle(String platform){
        setPlatform(platform);

        StringBuffer sb = new StringBuffer();
        // With author "X" and title "T" this yields the share prefix, "X", the post label, "【T】"
        // and the closing phrase; a post without a user leaves the author slot empty.
        sb.append("分享").append(getAuthor());
        sb.append("的帖子").append(getFormatTitle()).append("，你们快看看");
        return sb.toString();
    }
}
