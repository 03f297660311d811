/*
 * Shows the signed-in user's purchase history as a paged list built on AbstractSingleListFragment.
 * getData fetches one page of orders for the stored user id with the "Channel" type and unwraps
 * the paged response into a list of Purchase. Every row is drawn by an ItemPurchase delegate.
 * Tapping a row opens its channel's detail page unless that channel has a deletion time. Page
 * tracking starts in onResume and ends in onPause under one shared page name.
 */
package com.evvarel.beauty.ui.me.purchase;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Purchase;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.me.AbstractSingleListFragment;
import com.evvarel.beauty.ui.me.purchase.item.ItemPurchase;

import java.util.List;

import rx.Observable;

/**
 * 购买记录
 */

public class PurchaseHistoryFragment extends AbstractSingleListFragment<Purchase> {
    private static final String UMENG_PAGE_NAME_PURCHASE_HISTORY = "购买记录";

    @Override
    protected Observable<HttpResponseWithPagination<List<Purchase>>> getData(
            int pageSize,
            int page,
            long offset) {
        // The user id is read from the account manager on every page request. The paging arguments
        // are passed through unchanged, next to the fixed "Channel" type string.
        long userId = AccountManager.getInstance().getUserId();
        return ApiClient.getInstance()
                .getApi()
                .getOrders(userId, "Channel", pageSize, page, offset)
                .compose(ResponseTransformers.<List<Purchase>>unwrapWithPagination());
    }

    @Override
    protected ItemViewDelegate newItem(Object o) {
        // The argument is ignored, so every row gets a fresh ItemPurchase whatever object it
        // holds.
        return new ItemPurchase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with onPageEnd in onPause, and both use the same constant so start and end
        // carry one name.
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_PURCHASE_HISTORY);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_PURCHASE_HISTORY);
    }

    @Override
    protected void itemClick(Purchase purchase) {
        // Precondition: purchase.model must be a Channel, because this unchecked cast throws
        // ClassCastException for any other type.
        Channel channel = (Channel) purchase.model;
        // Any deletedTime above zero makes the tap a no-op. Zero or a negative value opens the
        // detail page with the channel id and its preview flag.
        if (channel.deletedTime > 0) {
            return;
        }
        ChannelDetailActivity.start(mActivity, channel.id, channel.isPreview());
    }

    @Override
    public int listPerPage() {
        return 50;
    }
}
