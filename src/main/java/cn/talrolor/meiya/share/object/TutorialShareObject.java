/*
 * Adapts a Tutorial for sharing. Content is the first non-empty text among its graphics. The image
 * is a video cover when one exists and otherwise the first graphic image, and the link sits under
 * the tutorials path. Favourite state is the tutorial's favoriteId. Weibo text joins the bracketed
 * title with content capped by getLimitContent, chat and QZone titles name the tutorial's author,
 * and the constructor starts the author's profile request through the base class.
 */
package cn.talrolor.meiya.share.object;

import android.text.TextUtils;

import cn.talrolor.meiya.ui.config.AppConfig;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.common.m.Graphic;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.Video;

/**
 * 教程分享
 */
public class TutorialShareObject extends ShareObjectBase {

    /**
     * Never null after construction; setShareObject stores its argument unchecked.
     */
    private Tutorial mTutorial;

    public TutorialShareObject(Tutorial object) {
        this.mTutorial = object;
        if (mTutorial == null) {
            mTutorial = new Tutorial();
        }
        // weiboName still holds its initial empty value, so the profile request always starts
        // here.
        getWeiboNameByProfiles(mTutorial.userId);
    }

    public void setShareObject(Tutorial object) {
        this.mTutorial = object;
    }

    // 获取分享类型
    @Override
    public int getType() {
        return 0;
    }

    // 获取标题
    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    // 获取正文
    @Override
    public String getContent(){
        String contentText = "";
        if (mTutorial.graphics != null && mTutorial.graphics.size() > 0) {
            // Walks the graphics in order until one yields text; a null text is read as "", so the
            // loop moves on to the next graphic.
            for (int i = 0; StringUtils.isEmpty(contentText) && contentText.trim().length() == 0 &&
                    i < mTutorial.graphics.size(); i++) {
                contentText = mTutorial.graphics.get(i).text == null ? "" : mTutorial.graphics.get(i).text; // 从图文中取text
            }
        }
        // Returns "" when no graphic has text.
        return StringUtils.isEmpty(contentText) ? "" : contentText;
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
        return AppConfig.Urls.WEB_HOST + "/tutorials/" + getShareModel().id;
    }

    // 获取原ModuleObject
    @Override
    public Tutorial getShareModel(){
        return mTutorial;
    }

    // 是否是自己
    @Override
    public boolean isSelf(){
        return isAutherSelf(getShareModel().userId + "");
    }

    // 获取ShareObject的id
    @Override
    public long getShareModelId(){
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        // A null favoriteId reads as 0.
        return getShareModel().favoriteId == null ? 0 : getShareModel().favoriteId;
    }

    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        // Narrowed to int; no favourite count is kept for tutorials.
        mTutorial.favoriteId = (int) favouriteId;
    }

    // 获取图片
    @Override
    public String getImageUrl() {
        // Starts as null and stays null when neither videos nor graphics have images, unlike
        // getImgUrlFromImageList, which yields "".
        String url = null;

        // 取视频的封面图片
        if (mTutorial.videos != null && mTutorial.videos.size() > 0) {
            // Videos are scanned in order; a video without images is skipped.
            for (int i = 0; StringUtils.isEmpty(url) && i < mTutorial.videos.size(); i++) {
                Video video = mTutorial.videos.get(i);
                if (video != null && video.images != null && video.images.size() > 0) {
                    // If every URL in this video's list is empty this leaves "", so the loop still
                    // goes on to the next video.
                    url = getImgUrlFromImageList(video.images);
                }
            }
        }

        // 取图文中的图片
        if (StringUtils.isEmpty(url) && mTutorial.graphics != null && mTutorial.graphics.size() > 0) {
            // Graphics are scanned in order; a graphic without images is skipped.
            for (int i = 0; StringUtils.isEmpty(url) && i < mTutorial.graphics.size(); i++) {
                Graphic graphic = mTutorial.graphics.get(i);
                if (graphic != null && graphic.images != null && graphic.images.size() > 0) {
                    // Same rule as for videos: an all-empty list gives "" and the scan continues.
                    url = getImgUrlFromImageList(graphic.images);
                }
            }
        }
        return url;
    }

    // 微博分享要展示的文字
    @Override
    public String getWeiboShareContent () {
        setPlatform("SinaWeibo");

        StringBuffer sb = new StringBuffer();

        // 标题 + 正文
        sb.append(getFormatTitle()).append(getLimitContent() + " ");

        // 分享可打开路径
        sb.append("\t" + getUrl() + "\t").append("（来自");

        // Mentions the author's Weibo name only for someone else's tutorial whose name is known.
        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()){
            sb.append("@" + getWeiboName());
        }

        sb.append("\t").append("#美芽#）");

        return sb.toString();
    }

    @Override
    public String getWechatOrQzoneShareTitle(String platform){
        setPlatform(platform);
        StringBuffer sb = new StringBuffer();
        // Example: author "X" and title "T" give the share prefix, "X", the tutorial label, "【T】"
        // and the closing phrase.
        sb.append("分享").append(getAuthor());
        sb.append("的教程").append(getFormatTitle()).append("，你们快看看");
        return sb.toString();
    }
}
