package com.evvarel.meiya.ui.good.detail;

import android.text.TextUtils;
import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.web.MyWebActivity;

/**
 * A tap on a buy link opens the shop's page (its promotion url when it has one).
 */
class BuyLinkClickListener implements View.OnClickListener {
    private final GoodDetailBuyLinkPresenter mPresenter;
    private final Good.BuyLink mBuyLink;

    BuyLinkClickListener(GoodDetailBuyLinkPresenter presenter, Good.BuyLink buyLink) {
        mPresenter = presenter;
        mBuyLink = buyLink;
    }

    @Override
    public void onClick(View v) {
        String url = !TextUtils.isEmpty(mBuyLink.promotionUrl) ? mBuyLink.promotionUrl : mBuyLink.linkUrl;
        if (!TextUtils.isEmpty(url)) {
            MyWebActivity.start(v.getContext(), url, mBuyLink.shopName);
        }
    }
}
