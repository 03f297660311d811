/*
 * Wraps a Good as share content. The title joins the first info entry's brand and product name,
 * the link is the goods path under AppConfig.baseUrl, and the image prefers a local snapshot file.
 * The Weibo text and the WeChat/QZone title change wording depending on whether the logged-in user
 * posted the good, and each records its target platform through setPlatform. Favourite changes
 * also adjust the good's favourite count.
 */
package com.evvarel.meiya.ui.share.object;

import android.text.TextUtils;

import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.utils.StringUtils;

import java.io.File;

public class GoodShareObject extends ShareObjectBase {

    private Good mGood;
    private String mSnapImagePath;

    public GoodShareObject(Good good) {
        this.mGood = good;
        // A null good becomes an empty Good so the getters have something to read; setShareObject
        // does no such replacement.
        if (mGood == null) {
            mGood = new Good();
        }
        // Only enqueues a profile request; the Weibo name stays at its empty default until
        // something sets it.
        getWeiboNameByProfiles(mGood.user_id);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getTitle() {
        StringBuffer title = new StringBuffer();
        // Uses only the first info entry and joins brand and product name with no separator, e.g.
        // brand 'Acme' and product 'Cream' give 'AcmeCream'; no entries give an empty title.
        if (mGood.good_infos != null && mGood.good_infos.size() > 0) {
            GoodInfo goodInfo = mGood.good_infos.get(0);
            if (!StringUtils.isEmpty(goodInfo.brandName)) {
                title.append(goodInfo.brandName);
            }
            if (goodInfo.product != null && !StringUtils.isEmpty(goodInfo.product.name)) {
                title.append(goodInfo.product.name);
            }
        }
        return title.toString();
    }

    @Override
    public String getContent() {
        return getString(null);
    }

    @Override
    public String getAuthor() {
        return getShareModel().user != null ? getString(getShareModel().user.username) : "";
    }

    @Override
    public String getUrl() {
        return AppConfig.baseUrl + "/goods/" + getShareModel().id;
    }

    @Override
    public String getImageUrl() {
        // The snapshot path is used only when it is set and the file exists; otherwise the first
        // non-empty URL in the good's images is used.
        if (!StringUtils.isEmpty(mSnapImagePath) && new File(mSnapImagePath).exists()) {
            return mSnapImagePath;
        }
        return getImgUrlFromImageList(getShareModel().images);
    }

    @Override
    public String getWeiboShareContent() {

        setPlatform("SinaWeibo");


        StringBuffer sb = new StringBuffer();
        if (isSelf()) {
            sb.append("分享我的 ");
            sb.append(getTitle());
            sb.append(" 使用心得，来看看吧");
        } else {
            sb.append("分享个宝贝给你们看看 ");
            sb.append(getTitle());
        }
        sb.append("\t" + getUrl() + "\t")
                .append("（来自");
        // The @ mention appears only when a Weibo name is known and the viewer is not the author.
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
        if (isSelf()) {
            sb.append("分享我的 ");
            sb.append(getTitle());
            sb.append(" 使用心得，来看看吧");
        } else {
            sb.append("分享个宝贝 ");
            sb.append(getTitle());
            sb.append(" ，来看看吧");
        }
        return sb.toString();
    }

    @Override
    public Good getShareModel() {
        return mGood;
    }

    public void setShareObject(Good good) {
        this.mGood = good;
    }

    @Override
    public boolean isSelf() {
        return isAutherSelf("" + getShareModel().user_id);
    }

    @Override
    public long getShareModelId() {
        return getShareModel().id();
    }

    @Override
    public long getShareModelFavouriteId() {
        return getShareModel().getFavoriteId() == null ? 0L : getShareModel().getFavoriteId();
    }

    @Override
    public void setShareModelFavouriteId(long id) {
        // A zero id means the good is no longer a favourite, so the count drops by one but not
        // below zero; any other id adds one, even if a favourite id was already set.
        mGood.favorite_id = (int) id;

        if (id == 0) {
            if (mGood.favorite_count > 0) {
                mGood.favorite_count--;
            }
        } else {
            mGood.favorite_count++;
        }

    }

    public void setSnapImagePath(String imagePath) {
        this.mSnapImagePath = imagePath;
    }

}
