package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.ui.share.snapshot.SnapShotListener;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * Once the snapshot image is saved: keeps its path, then tells the user it was saved, or shares it
 * to WeChat Moments or Weibo, as the tapped button asked.
 */
class SaveSnapCallback implements SnapShotListener {
    private final GoodPublishSuccessActivity mActivity;

    SaveSnapCallback(GoodPublishSuccessActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(String cacheUrl) {
        mActivity.isSaving = false;
        mActivity.mSnapImagePath = cacheUrl;
        switch (mActivity.mCurrentClick) {
            case GoodPublishSuccessActivity.TYPE_CLICK_SAVA:
                ToastUtils.show(cacheUrl);
                break;
            case GoodPublishSuccessActivity.TYPE_CLICK_WECHATMOMENT:
                mActivity.mShareProcess.shareImage(mActivity.mGoodShareObject, cacheUrl, "WechatMoments");
                break;
            case GoodPublishSuccessActivity.TYPE_CLICK_WEIBO:
                mActivity.mShareProcess.shareImage(mActivity.mGoodShareObject, cacheUrl, "SinaWeibo");
                break;
        }
    }
}
