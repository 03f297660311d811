/*
 * Draws one purchase row. initView binds the four views through ButterKnife and creates the image
 * loader. bindData then fills the title, date, price and first image from the purchase and its
 * Channel. initView must run before bindData, because the views and the loader are only set there.
 */
package com.evvarel.beauty.ui.me.purchase.item;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Purchase;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

/**
 * 有购买记录Item
 */

public class ItemPurchase implements ItemViewDelegate<Purchase> {
    @BindView(R.id.iv_purchase) MyDefaultImageView mIvPurchase;
    @BindView(R.id.tv_purchase_title) MyTextView mTvPurchaseTitle;
    @BindView(R.id.tv_purchase_date) MyTextView mTvPurchaseDate;
    @BindView(R.id.tv_purchase_price) MyTextView mTvPurchasePrice;

    /**
     * This field is created in initView, with one loader per delegate, and stays null until then.
     */
    private FrescoImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.item_purchase;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this,view);
        imageLoader=new FrescoImageLoader();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(Purchase data, int position) {
        // Rows whose model is not a Channel are left untouched, so their views keep whatever text
        // and image they already had.
        if (data.model instanceof Channel){
            Channel channel= (Channel) data.model;
            mTvPurchaseTitle.setText(channel.title);
            mTvPurchaseDate.setText(data.getPurchaseDate());
            mTvPurchasePrice.setText(data.getAmount());
            imageLoader.display(channel.getFirstImage(), mIvPurchase);
        }
    }

}
