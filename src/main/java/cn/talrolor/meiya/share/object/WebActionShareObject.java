/*
 * Shares web-supplied content held in a WebShareObject, whose per-channel cards getWebShare
 * chooses from the current platform, falling back to default_share. Title, content, URL and image
 * all go through getWebShare, so setPlatform must run before them, and both text builders call it
 * first. Type, id, model name and favourite id are plain fields set by the caller, not read from a
 * model. Prize-page URLs also get a channel query parameter for the platform.
 */
package cn.talrolor.meiya.share.object;

import cn.talrolor.meiya.ui.util.LogUtil;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.share.WebShareContent;
import cn.talrolor.meiya.share.WebShareObject;

/**
 * web动作分享
 */
public class WebActionShareObject extends ShareObjectBase {
    private  WebShareObject mWebShareObject;
    private  long favouriteId;  // 收藏id
    /**
     * Defaults to 4, a value no other share object here returns (tutorial 0, post 1, trial 2, good
     * 3); setType can change it.
     */
    private  int shareType = 4; // 分享类型
    private  long id; // 分享对象的id
    /**
     * Starts empty and keeps its last non-empty value, because setModelName ignores empty names.
     */
    private  String modelName = ""; // 分享对象的名称

    public WebActionShareObject(WebShareObject object) {
        // The object may be null; getWebShare then returns null and the other getters return
        // getString(null).
        this.mWebShareObject = object;
    }

    // 设置分享对象的类型
    public void setType(int type) {
        this.shareType = type;
    }

    // 获取分享类型
    @Override
    public int getType() {
        return shareType;
    }

    // 设置模型的名称
    public void setModelName(String modelName) {
        if (!StringUtils.isEmpty(modelName)) {
            this.modelName = modelName;
        }
    }

    // 获取模型的名称
    @Override
    public String getModelName() {
        return modelName;
    }

    // 获取标题
    @Override
    public String getTitle() {
        // Returns the chosen card's title as stored, which may itself be null.
        return getWebShare() != null ? getWebShare().title : getString(null);
    }

    // 获取正文
    @Override
    public String getContent() {
        return getWebShare() != null ? getWebShare().content : getString(null);
    }

    // 获取作者
    public String getAuthor() {
        return null;
    }

    // 获取URL
    @Override
    public String getUrl() {
        if (getWebShare() == null) {
             return getString(null);
        } else if (getWebShare().url.contains("name=points&view=prize")) {
            if (StringUtils.isEmpty(platform)) {
                LogUtil.log("WebActionShareObject : platform is null");
                return getWebShare().url;

            } else {
                String url = "";
                // Example: with platform "QZone", a prize URL that already has a query gets
                // "&platform=qzone" appended; an unknown platform keeps the URL unchanged.
                switch (platform) {
                    case "WechatMoments":
                        url = addPlatformWithUrl(getWebShare().url, "wechat_timeline");
                        break;
                    case "Wechat":
                        url = addPlatformWithUrl(getWebShare().url, "wechat_session");
                        break;
                    case "QZone":
                        url = addPlatformWithUrl(getWebShare().url, "qzone");
                        break;
                    case "SinaWeibo":
                        url = addPlatformWithUrl(getWebShare().url, "weibo");
                        break;
                    default:
                        url = getWebShare().url;
                        break;
                }
                return url;
            }

        } else {
            return getWebShare().url;
        }
    }

    // 获取原ModuleObject
    @Override
    public WebShareObject getShareModel(){
        return mWebShareObject;
    }

    // 设置原ModuleObject
    public void setShareModel(WebShareObject object) {
        this.mWebShareObject = object;
    }

    // 是否是自己
    @Override
    public boolean isSelf(){
        return false;
    }

    // 获取ShareObject的id
    @Override
    public long getShareModelId(){
        // Comes from setShareModelId, not from the model, and is 0 until set.
        return id;
    }

    // 设置id
    public void setShareModelId(long id) {
        this.id = id;
    }

    @Override
    public long getShareModelFavouriteId() {
        return favouriteId;
    }

    // 设置收藏id
    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        this.favouriteId = favouriteId;
    }

    // 获取图片
    @Override
    public String getImageUrl() {
        return getWebShare() != null ? getWebShare().image_url : getString(null);
    }

    // 获取web分享对象
    public WebShareContent getWebShare() {
        // An exact platform match with a non-null card wins. An empty or unknown platform, or a
        // missing card, falls back to default_share, which may itself be null.
        WebShareContent content = null;

        if (mWebShareObject != null) {
            if (!StringUtils.isEmpty(platform)) {
                if (platform.equals("SinaWeibo")) {
                    if (mWebShareObject.weibo != null) {
                        content =  mWebShareObject.weibo;
                    }
                } else if (platform.equals("Wechat")) {
                    if (mWebShareObject.wechat_session != null) {
                        content =  mWebShareObject.wechat_session;
                    }
                } else if (platform.equals("WechatMoments")) {
                    if (mWebShareObject.wechat_timeline != null) {
                        content =  mWebShareObject.wechat_timeline;
                    }
                } else if (platform.equals("QZone")) {
                    if (mWebShareObject.qzone != null) {
                        content =  mWebShareObject.qzone;
                    }
                }
            }

            if (content == null) {
                content = mWebShareObject.default_share;
            }
        }

        return content;
    }

    // 微博分享要展示的文字
    @Override
    public String getWeiboShareContent () {
        // Set first so that getTitle and getUrl read the weibo card.
        setPlatform("SinaWeibo");

        StringBuffer sb = new StringBuffer();
        sb.append(getTitle()).append("\t");  // title
        sb.append(getUrl()).append("\t"); // 分享可打开路径
        // Unlike the other share objects this never adds a Weibo mention, only the fixed hashtag
        // suffix.
        sb.append("（来自 #美芽#）");
        return sb.toString();
    }

    // 微信，朋友圈 分享的标题
    @Override
    public String getWechatOrQzoneShareTitle(String platform) {
        setPlatform(platform);

        StringBuffer sb = new StringBuffer();
        // A null title becomes "", so the result is at least the app tag.
        String title = getTitle() != null ? getTitle() : "";
        sb.append(title);
        // The tag is appended once: a title already ending with it is returned unchanged.
        if (!title.endsWith("【美芽】")) {
            sb.append("【美芽】");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints the wrapped object through WebShareObject.toString, along with the caller-set
        // fields.
        return "WebActionShareObject{" +
                "mWebShareObject=" + mWebShareObject +
                ", favouriteId=" + favouriteId +
                ", shareType=" + shareType +
                ", id=" + id +
                ", modelName='" + modelName + '\'' +
                '}';
    }
}
