/*
 * Adapts a Tutorial into the share-object contract. The text comes from the first step with
 * non-empty text, and the image from the first video, or else the first graphic, that has an image
 * list. The author comes from the tutorial's user. The constructor starts a Weibo-name lookup for
 * the author, and getWeiboShareContent later reads the result through getWeiboName unless the
 * sharer is the author. Favourites are stored on the tutorial's favoriteId field.
 */
package com.evvarel.meiya.ui.share.object;

import android.text.TextUtils;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.model.Graphic;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.Video;
import com.evvarel.meiya.utils.StringUtils;

public class TutorialShareObject extends ShareObjectBase {
    private Tutorial mTutorial;

    public TutorialShareObject(Tutorial tutorial) {
        mTutorial = tutorial;
        // The empty-Tutorial substitution runs before the lookup, so mTutorial.userId is read from
        // a non-null model.
        if (mTutorial == null) {
            mTutorial = new Tutorial();
        }
        getWeiboNameByProfiles(mTutorial.userId);
    }

    public void setShareObject(Tutorial shareObject) {
        this.mTutorial = shareObject;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return getString(getShareModel().title);
    }

    @Override
    public String getContent() {
        // Walks the graphics in order until one yields non-empty text; a null text counts as "".
        // For example, texts [null, "", "Step 1"] give "Step 1" after three passes. With no
        // graphics, or no text anywhere, the result is "".
        String result = "";
        if (mTutorial.graphics != null && mTutorial.graphics.size() > 0) {
            int index = 0;
            while (StringUtils.isEmpty(result) && result.trim().length() == 0
                    && index < mTutorial.graphics.size()) {
                result = mTutorial.graphics.get(index).text == null ? "" : mTutorial.graphics.get(index).text;
                index++;
            }
        }
        if (StringUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getAuthor() {
        // A missing user gives an empty author, so the WeChat title still reads "分享的教程…".
        return getShareModel().user != null ? getString(getShareModel().user.username) : "";
    }

    @Override
    public String getUrl() {
        return AppConfig.baseUrl + "/tutorials/" + getShareModel().id;
    }

    @Override
    public Tutorial getShareModel() {
        return mTutorial;
    }

    @Override
    public boolean isSelf() {
        // The author id is turned into a string for the base-class comparison with the current
        // user.
        return isAutherSelf(getShareModel().userId + "");
    }

    @Override
    public long getShareModelId() {
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        // A null favoriteId is reported as 0, the same "no favourite" value the other share
        // objects return.
        return getShareModel().favoriteId == null ? 0 : getShareModel().favoriteId;
    }

    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        // The field is an int, so the long id is narrowed and only values within int range survive
        // unchanged.
        this.mTutorial.favoriteId = (int) favouriteId;
    }

    @Override
    public String getImageUrl() {
        // Videos are searched before graphics. Within each list, items that are null or have no
        // images are skipped, and the search stops at the first non-empty URL from
        // getImgUrlFromImageList. If nothing matches, the result stays null.
        String result = null;
        int index = 0;
        if (mTutorial.videos != null && mTutorial.videos.size() > 0) {
            Video video = null;
            while (StringUtils.isEmpty(result) && index < mTutorial.videos.size()) {
                video = mTutorial.videos.get(index);
                if (video == null || video.images == null || video.images.size() <= 0) {
                    index++;
                    continue;
                }
                result = getImgUrlFromImageList(video.images);
                index++;
            }
        }
        if (StringUtils.isEmpty(result) && mTutorial.graphics != null && mTutorial.graphics.size() > 0) {
            Graphic graphic = null;
            // The index is reset because the video loop may have left it past zero.
            index = 0;
            while (StringUtils.isEmpty(result) && index < mTutorial.graphics.size()) {
                graphic = mTutorial.graphics.get(index);
                if (graphic == null || graphic.images == null || graphic.images.size() <= 0) {
                    index++;
                    continue;
                }
                result = getImgUrlFromImageList(graphic.images);
                index++;
            }
        }
        return result;
    }

    /**
     * {@link Tutorial#title}
     * 第一个有文字的步骤内容
     * 网页链接
     * （来自
     * “@”+ 作者微博名（非本人时）
     * 话题标签
     *
     * @return weibo content
     */
    @Override
    public String getWeiboShareContent() {
        setPlatform("SinaWeibo");
        StringBuffer shareContent = new StringBuffer();
        // The formatted title and the length-limited content come from base-class helpers, with a
        // trailing space before the tab-wrapped link.
        shareContent.append(getFormatTitle()).append(getLimitContent() + " ");
        shareContent.append("\t" + getUrl() + "\t");
        //来自
        shareContent.append("（来自");
        // The author is mentioned only when a Weibo name was found and the sharer is not the
        // author.
        if (!TextUtils.isEmpty(getWeiboName()) && !isSelf()) {
            shareContent.append("@" + getWeiboName());
        }
        //话题标签
        shareContent.append("\t").append("#悦妆#）");
        return shareContent.toString();
    }

    /**
     * “分享”+ 教程作者的用户名 + “的教程”
     * + {@link Tutorial#title}（教程标题）+“，你们快看看”
     */
    @Override
    public String getWechatOrQzoneShareTitle(String platformName) {
        setPlatform(platformName);
        StringBuffer shareTitle = new StringBuffer();
        shareTitle.append("分享").append(getAuthor());
        shareTitle.append("的教程").append(getFormatTitle()).append("，你们快看看");
        return shareTitle.toString();
    }


}
