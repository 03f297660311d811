package com.evvarel.meiya.ui.share;

import android.content.Context;

import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.ui.share.object.ShareObjectBase;

/**
 * Shares a share object (or a saved image with the object's text) to one platform through
 * ShareManager: "SinaWeibo" posts the object's Weibo text with its image, "Wechat" and
 * "WechatMoments" send the object's page (or the image) to WeChat. The results go to ShareManager's
 * own handler.
 */
public class ShareHelper {
    public static final String PLATFORM_WEIBO = "SinaWeibo";

    private final Context mContext;

    public ShareHelper(Context context) {
        mContext = context;
    }

    public void share(ShareObjectBase object, String platform) {
        if (object == null || platform == null) {
            return;
        }
        object.setPlatform(platform);
        if (PLATFORM_WEIBO.equals(platform)) {
            ShareManager.getInstance().shareWeiboLink(object.getWeiboShareContent(), object.getImageUrl(), null);
        } else {
            ShareManager.getInstance().shareToWechat(platform, object.getUrl(), object.getWechatOrQzoneShareTitle(platform),
                    object.getLimitContent(), object.getImageUrl(), null);
        }
    }

    /** Shares the image at imagePath; on Weibo with the object's text. */
    public void shareImage(ShareObjectBase object, String imagePath, String platform) {
        if (imagePath == null || platform == null) {
            return;
        }
        if (PLATFORM_WEIBO.equals(platform)) {
            if (object != null) {
                object.setPlatform(platform);
            }
            ShareManager.getInstance().shareWeiboLink(object == null ? "" : object.getWeiboShareContent(), imagePath, null);
        } else {
            ShareManager.getInstance().shareImageToWechat(platform, imagePath, null);
        }
    }
}
