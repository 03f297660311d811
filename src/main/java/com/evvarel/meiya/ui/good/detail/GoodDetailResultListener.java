package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The good's detail from the server: shows it on every part of the screen (building the lists the
 * first time). The progress shows while it loads when asked for; a failure is told in a toast.
 */
class GoodDetailResultListener implements ResponseCallBack<Good> {
    private final GoodDetailActivity mActivity;
    private final long mGoodId;

    GoodDetailResultListener(GoodDetailActivity activity, boolean showProgress, long goodId) {
        mActivity = activity;
        mGoodId = goodId;
        if (showProgress) {
            mActivity.showProgress(true);
        }
    }

    @Override
    public void onSuccess(HttpResponse<Good> response) {
        mActivity.showProgress(false);
        Good good = response.data;
        if (good == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.mGoodDetail = good;
        mActivity.mGoodId = good.id;
        if (mActivity.mEssenceGoodRvAdapter == null) {
            mActivity.initUI();
        }
        mActivity.getShareObject();
        mActivity.mGoodDetailHeaderPresenter.setGood(good);
        mActivity.footBarViewHodler.bindGood(good);
        mActivity.mGoodDetailCommentPresenter.setGood(good);
        mActivity.setUpBuyLinksView(good);
    }

    @Override
    public void onException(HttpException e) {
        mActivity.showProgress(false);
        ToastUtils.show(e.getMessage());
    }
}
