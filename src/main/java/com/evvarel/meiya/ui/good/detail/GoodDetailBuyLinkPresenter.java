/*
 * Fills the buy-link block in the good detail header: a title naming the product, then one row per
 * buy link with shop name, platform logo and price. Shops whose link has a positive userId also
 * get that user's avatar and description. The activity builds this presenter with the header view,
 * from which ButterKnife injects the title and container, and calls bindGood once a Good has a
 * product and links. bindGood stores the links and the Good, and renderBuyLinks rebuilds every row
 * from them using bindShopDesc and stripPriceDecimal per row.
 */
package com.evvarel.meiya.ui.good.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Good;
import cn.talrolor.meiya.common.m.Product;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailBuyLinkPresenter extends BasePresenter {
    private FrescoImageLoader imageLoader;
    /**
     * Replaced by the Good's list on each bindGood and may then be null, which renderBuyLinks
     * treats as empty.
     */
    private List<Good.BuyLink> buyLinks = new ArrayList<>();

    @InjectView(R.id.layoutBuyLinkTitle) View layoutBuyLinkTitle;
    @InjectView(R.id.viewGoodBuyLinks) LinearLayout viewGoodBuyLinks;

    private Good good;
    GoodDetailActivity activity;

    public GoodDetailBuyLinkPresenter(GoodDetailActivity activity, View view) {
        this.activity = activity;
        imageLoader = new FrescoImageLoader();
        // Injects from the passed view, the recycler header, not from the activity's content view.
        ButterKnife.inject(this,view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * good must be non-null; its links and product are read on each render.
     */
    public final void bindGood(Good good) {
        this.buyLinks = good.buyLinks;
        this.good = good;
        renderBuyLinks();
    }

    private void renderBuyLinks() {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // With no links nothing changes, so the title and container keep whatever visibility they
        // had.
        if (buyLinks == null || buyLinks.size() == 0) {
            return;
        } else {
            layoutBuyLinkTitle.setVisibility(View.VISIBLE);
            TextView tvProductName = (TextView) layoutBuyLinkTitle.findViewById(R.id.tvProductName);
            Product product = good.product;
            // Without a product the title is shown, but its name and the rows are left unset.
            if (product == null) {
                return;
            }
            if (product.brand != null) {
                // Brand and product name are joined by two spaces, e.g. brand "A" and product "B"
                // give "A  B".
                tvProductName.setText(product.brand.name + "  " + product.name);
            } else {
                tvProductName.setText(product.name);
            }
        }
        // Clears old rows so a second bindGood does not duplicate them.
        viewGoodBuyLinks.removeAllViews();
        for (final Good.BuyLink buyLink : buyLinks) {
            // Inflated with the container as parent for layout params but not attached; addView
            // attaches it below.
            View buyLinkView = inflater.inflate(R.layout.item_good_buy_link, viewGoodBuyLinks, false);
            TextView tvHint = (TextView) buyLinkView.findViewById(R.id.tvHintPrice);
            TextView tvShopName = (TextView) buyLinkView.findViewById(R.id.tvShopName);
            FrescoWrapContentImageView ivShopLogo = (FrescoWrapContentImageView) buyLinkView.findViewById(R.id.ivShopLogo);
            TextView tvPrice = (TextView) buyLinkView.findViewById(R.id.tvPrice);
            tvShopName.setText(buyLink.shopName);
            // Prices above 1E5 show as blank; others lose a trailing .0, e.g. 129.0f gives "129"
            // while 99.9f stays "99.9".
            tvPrice.setText(buyLink.price > 1E5f ? "" : "" + stripPriceDecimal("" + buyLink.price));
            if (buyLink.userId > 0) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would have no size.
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_talent_shop);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvShopName.setCompoundDrawables(null, null, drawable, null);
                // Only links with a positive userId get the avatar and description section.
                bindShopDesc(buyLinkView, buyLink);
            } else {
                tvShopName.setCompoundDrawables(null, null, null, null);
            }

            buyLinkView.setOnClickListener(new BuyLinkClickListener(this, buyLink));
            if (buyLink.isBuyLinkFromMeiya()) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
            }
            // A link without a platform loads an empty URL.
            imageLoader.loadImage(buyLink.shoppingPlatform == null ? "" : buyLink.shoppingPlatform.logoUrl + "", ivShopLogo);
            viewGoodBuyLinks.addView(buyLinkView);
        }
        viewGoodBuyLinks.setVisibility(View.VISIBLE);
    }

    private static void bindShopDesc(View buyLinkView, Good.BuyLink buyLink) {
        final View layoutShopDesc = buyLinkView.findViewById(R.id.layoutShopDesc);
        final View layoutShopNoDesc = buyLinkView.findViewById(R.id.layoutShopNoDesc);
        // An empty description shows the name-and-avatar layout and hides the description layout;
        // otherwise the reverse. A null user gives an empty name in either case.
        if (StringUtils.isEmpty(buyLink.descrip)) {
            layoutShopNoDesc.setVisibility(View.VISIBLE);
            TextView tvUserNameNoDesc = (TextView) buyLinkView.findViewById(R.id.tvUserNameNoDesc);
            UserAvatarWithVIconView uavAvatar2 = (UserAvatarWithVIconView) buyLinkView.findViewById(R.id.uavAvatar);
            tvUserNameNoDesc.setText(buyLink.user == null ? "" : buyLink.user.username);
            uavAvatar2.bindUser(buyLink.user);
            layoutShopDesc.setVisibility(View.GONE);
        } else {
            UserAvatarWithVIconView uavAvatar = (UserAvatarWithVIconView) buyLinkView.findViewById(R.id.uavAvatarDesc);
            TextView tvGoodDesc = (TextView) buyLinkView.findViewById(R.id.tvGoodDesc);
            TextView tvUserNameShopDesc = (TextView) buyLinkView.findViewById(R.id.tvUserNameShopDesc);
            tvUserNameShopDesc.setText(buyLink.user == null ? "" : buyLink.user.username);
            tvGoodDesc.setText(buyLink.descrip);
            uavAvatar.bindUser(buyLink.user);
            layoutShopDesc.setVisibility(View.VISIBLE);
            layoutShopNoDesc.setVisibility(View.GONE);
        }
    }

    private static String stripPriceDecimal(String price) {
        // Splits on dots and drops only a fractional part of exactly "0", so "129.0" gives "129"
        // while "129.50" stays.
        String[] prices = price.split("\\.");
        return prices.length >= 2 && prices[1].equals("0") ? prices[0] : price;
    }
}
