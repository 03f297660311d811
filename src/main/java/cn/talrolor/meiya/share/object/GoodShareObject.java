/*
 * Adapts a Good for sharing by filling in ShareObjectBase's hooks. The title is built from the
 * first GoodInfo's brand and product name, and the link sits under the web host's goods path. The
 * image comes from a local snapshot file, or else from the good's image list. Favourite state is
 * kept on the Good itself. Weibo and chat titles change wording on isSelf, which compares the
 * good's user_id with the logged-in user, and each text builder first records its platform through
 * setPlatform.
 */
package cn.talrolor.meiya.share.object;

import android.text.TextUtils;

import cn.talrolor.meiya.ui.config.AppConfig;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.GoodInfo;

import java.io.File;

public class GoodShareObject extends ShareObjectBase {
    /**
     * Never null after construction, since a null argument is replaced by an empty Good;
     * setShareObject does not repeat that check.
     */
    private Good mGood;
    /**
     * Local file path that getImageUrl prefers over the good's own images.
     */
    private String mSnapImagePath;

    public GoodShareObject(Good object) {
        this.mGood = object;
        if (mGood == null) {
            mGood = new Good();
        }
        // weiboName still holds its initial empty value here, so the base class always starts the
        // author's profile request on construction.
        getWeiboNameByProfiles(mGood.user_id);
    }

    public void setShareObject(Good object) {
        this.mGood = object;
    }
    public void setSnapImagePath(String path) {
        this.mSnapImagePath = path;
    }

    // 获取分享类型
    @Override
    public int getType() {
        return 3;
    }

    // 获取标题
    @Override
    public String getTitle() {
        StringBuffer sb = new StringBuffer();
        // Only the first GoodInfo contributes, and brand and product name are joined with no
        // separator: brand "A" and product "B" give "AB", and a good without infos gives "".
        if (mGood.good_infos != null && mGood.good_infos.size() > 0) {
            GoodInfo info = mGood.good_infos.get(0);
            if (!StringUtils.isEmpty(info.brandName)) {
                sb.append(info.brandName);
            }

            if (info.product != null && !StringUtils.isEmpty(info.product.name)) {
                sb.append(info.product.name);
            }
        }
        return sb.toString();
    }

    // 获取正文
    @Override
    public String getContent() {
        // No body text is taken from the good; the content is whatever getString returns for null.
        return getString(null);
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
        return AppConfig.Urls.WEB_HOST + "/goods/" + getShareModel().id;
    }

    // 获取原ModuleObject
    @Override
    public Good getShareModel() {
        return mGood;
    }

    // 是否是自己
    @Override
    public boolean isSelf() {
        return isAutherSelf(mGood.user_id + "");
    }

    // 获取ShareObject的id
    @Override
    public long getShareModelId() {
        return getShareModel().id();
    }

    // 获取好物收藏id
    @Override
    public long getShareModelFavouriteId() {
        // A null favourite id is reported as 0, the same value setShareModelFavouriteId treats as
        // not favourited.
        return getShareModel().getFavoriteId() == null ? 0 : getShareModel().getFavoriteId();
    }

    // 设置好物收藏id
    @Override
    public void setShareModelFavouriteId(long favouriteId) {
        // Narrowed to int to fit favorite_id. A zero id means unfavourite and lowers
        // favorite_count without going below 0, while any other id raises it by one, so each call
        // counts as one change.
        mGood.favorite_id = (int) favouriteId;
        if (favouriteId == 0) {
            if (mGood.favorite_count > 0) { //防止为负数
                mGood.favorite_count--;
            }
        } else {
            mGood.favorite_count++;
        }
    }

    // 获取图片
    @Override
    public String getImageUrl() {
        String imageUrl = mSnapImagePath;
        // The snapshot is used only if its path is non-empty and the file exists on disk;
        // otherwise the first non-empty image URL of the good is returned.
        if (StringUtils.isEmpty(mSnapImagePath) || !new File(mSnapImagePath).exists()) {
            imageUrl = getImgUrlFromImageList(getShareModel().images);
        }
        return imageUrl;
    }

    // 微博分享要展示的文字
    @Override
    public String getWeiboShareContent () {
        // Records the Weibo channel in the shared platform field before the text is built; this
        // object's own URL does not depend on it.
        setPlatform("SinaWeibo");
        StringBuffer sb = new StringBuffer();
        if (isSelf()) {
            sb.append("分享我的 ").append(getTitle()).append(" 使用心得，来看看吧");
        } else {
            sb.append("分享个宝贝给你们看看 ").append(getTitle());
        }

        sb.append("\t" + getUrl() + "\t"); // 分享可打开路径

        sb.append("（来自");
        // The Weibo mention is added only for someone else's good whose Weibo name is known.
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
        if (isSelf()) {
            sb.append("分享我的 ").append(getTitle()).append(" 使用心得，来看看吧");
        } else {
            sb.append("分享个宝贝 ").append(getTitle()).append(" ，来看看吧");
        }
        return sb.toString();
    }
}
