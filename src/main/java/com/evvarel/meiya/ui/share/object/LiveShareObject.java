/*
 * Wraps a LiveRoom as share content, linking to its live-rooms path and using its cover image.
 * Both share texts open with the host's username and pick a phrase by whether the room status is
 * STOPPED. It never counts the viewer as owner, requests no Weibo name and keeps no favourite
 * state: the favourite id is always 0 and its setter does nothing.
 */
package com.evvarel.meiya.ui.share.object;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

public class LiveShareObject extends ShareObjectBase {

    private LiveRoom mLiveRoom;

    @Override
    public String getWeiboShareContent() {

        setPlatform("SinaWeibo");

        StringBuilder sb = new StringBuilder();
        sb.append(getAuthor());
        // Any status other than STOPPED takes the second phrase.
        if (mLiveRoom.status == LiveRoom.Status.STOPPED) {
            sb.append("\t的变美秘籍,\t");
        } else {
            sb.append("\t正在晴光直播,\t");
        }
        sb.append("看了的宝宝都变美了!");
        sb.append("\t").append(getUrl()).append("\t");
        sb.append("（来自 #晴光#）");

        return sb.toString();
    }

    @Override
    public String getWechatOrQzoneShareTitle(String platform) {

        setPlatform(platform);

        StringBuilder sb = new StringBuilder();
        sb.append(getAuthor());
        if (mLiveRoom.status == LiveRoom.Status.STOPPED) {
            sb.append("\t的变美秘籍,\t");
        } else {
            sb.append("\t正在晴光直播,\t");
        }
        sb.append("看了的宝宝都变美了!");
        return sb.toString();
    }

    /**
     * Keeps the room as given; every getter dereferences it, so it must not be null.
     */
    public LiveShareObject(LiveRoom liveRoom) {
        this.mLiveRoom = liveRoom;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getTitle() {

        return getString(getShareModel().title);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public String getAuthor() {
        // Reads the user directly, so the room must carry a user, unlike the post and good
        // wrappers, which fall back to an empty name.
        return mLiveRoom.user.username;
    }

    @Override
    public String getUrl() {
        return AppConfig.baseUrl + "/live-rooms/" + getShareModel().id;
    }

    @Override
    public String getImageUrl() {

        return getShareModel().cover_image_url;
    }

    @Override
    public LiveRoom getShareModel() {
        return mLiveRoom;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public long getShareModelId() {
        return mLiveRoom.id;
    }

    @Override
    public long getShareModelFavouriteId() {
        return 0;
    }

    @Override
    public void setShareModelFavouriteId(long id) {

    }

}
