/*
 * Binds each row of the goods grid to either a Good or a CustomBanner, both drawn into the same
 * item layout. convert picks the binder by the item's runtime type, and each binder hides the
 * views that belong to the other kinds of row. Images with known dimensions get a height worked
 * out from mItemWidth, which the constructor sets. That height is written onto ivGoods through the
 * base updateItemtHeight before the image loads, so the staggered grid can place the cell at its
 * final size.
 */
package com.evvarel.meiya.ui.good.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerHolder;
import com.evvarel.meiya.model.CustomBanner;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.ImageUrlBuilder;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.LikeButton;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

/**
 * 用于RecyclerView的精华单品的Adapter
 */
public class EssenceGoodRvAdapter extends BaseWaterFallRvAdapter {
    protected Context mContext;
    FrescoImageLoader mFrescoImageLoader;
    ImageUrlBuilder mImageUrlHelper;

    public EssenceGoodRvAdapter(Context context) {
        super(R.layout.item_rv_essence_goods, context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
        mImageUrlHelper = new ImageUrlBuilder();
        // Half the screen width minus twice the padding, e.g. a 1080 px screen with 10 px padding
        // gives 540 - 20 = 520. Because this is already non-zero, the base getTargetHeight never
        // overwrites mItemWidth, since it only sets it while it is 0.
        mItemWidth = ScreenUtils.getInstance().getScreenWidth() / 2 - mContext.getResources().getDimensionPixelOffset(R.dimen.essense_goods_padding) * 2;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, WithKey data, int position) {
        // Any other item type, including null, matches neither branch, and the holder's views are
        // left as they were.
        if (Good.class.isInstance(data)) {
            Good good = (Good) data;
            setGoodData(holder, good);
        } else if (CustomBanner.class.isInstance(data)) {
            CustomBanner customBanner = (CustomBanner) data;
            setCustomBannarData(holder, customBanner);
        }
    }

    /**
     * 设置数据
     */
    public void setGoodData(BaseRecyclerHolder holder, Good good) {
        // The feature mask is only shown by RelateGoodRvAdapter's feature row, so it must be
        // hidden again whenever a reused holder is bound to a good.
        holder.getView(R.id.rlvFeatureMask).setVisibility(View.GONE);
        // Without any image, loadImage is skipped and ivGoods is not touched in this bind.
        if (good.images != null && good.images.size() > 0) {
            loadImage(holder, good.images.get(0), (FrescoWrapContentImageView) holder.getView(R.id.ivGoods));
        }
        // The same layout serves banners, so the banner text view is hidden for goods.
        holder.getView(R.id.tvBannerContent).setVisibility(View.GONE);
        setContentView(good, (EmojiconTextView) holder.getView(R.id.tvGoodsContent));
        setViewVisbilityState(true, holder.getView(R.id.rlUserInfo));
        setLikeView(good, (LikeButton) holder.getView(R.id.lbLike));
        setUserAvatar(good, (UserAvatarWithVIconView) holder.getView(R.id.uavAvatar));
        setUserName(good, (TextView) holder.getView(R.id.tvUserName));
    }

    /**
     * 设置数据
     */
    public void setCustomBannarData(BaseRecyclerHolder holder, CustomBanner customBanner) {
        // Same reset as in setGoodData; the mask, the goods text and the user info block are all
        // hidden for banners.
        holder.getView(R.id.rlvFeatureMask).setVisibility(View.GONE);
        if (customBanner.images != null && customBanner.images.size() > 0) {
            loadImage(holder, customBanner.images.get(0), (FrescoWrapContentImageView) holder.getView(R.id.ivGoods));
        }
        holder.getView(R.id.tvGoodsContent).setVisibility(View.GONE);
        EmojiconTextView tvBannerContent = (EmojiconTextView) holder.getView(R.id.tvBannerContent);
        if (tvBannerContent != null) {
            if (customBanner != null && !StringUtils.isEmpty(customBanner.content)) {
                tvBannerContent.setText(customBanner.content);
                tvBannerContent.setVisibility(View.VISIBLE);
            } else {
                tvBannerContent.setVisibility(View.GONE);
            }
        }
        setViewVisbilityState(false, holder.getView(R.id.rlUserInfo));
    }

    /**
     * 设置图片
     */
    public void loadImage(BaseRecyclerHolder holder, Image image, FrescoWrapContentImageView view) {
        // The height can only be worked out when the item width and both image dimensions are
        // positive; this also keeps image.width from being a zero divisor.
        if (mItemWidth > 0 && image.height > 0 && image.width > 0) {
            // Integer arithmetic that keeps the image's aspect ratio, e.g. 520 * 1200 / 800 = 780
            // for an 800x1200 image.
            int height = mItemWidth * image.height / image.width;
            mFrescoImageLoader.display(image.url, view, mItemWidth, height, R.drawable.my_image_place_holder_picture_square);
            // Sets ivGoods' height in rlEssenceGood, through the two abstract getters below, so
            // the cell is laid out at its final height before the image arrives.
            updateItemtHeight(height, holder.itemView);
            mFrescoImageLoader.setImageSize(image.url, image.width, image.height);
        } else {
            // When the size is unknown, the image is shown at its natural size and the cell height
            // is not fixed in advance.
            mFrescoImageLoader.display(image.url, view);
        }
    }

    /**
     * Content is shown only when the good has non-empty text; otherwise the view is hidden.
     */
    private void setContentView(Good good, EmojiconTextView tvContent) {
        if (tvContent != null && good != null && !StringUtils.isEmpty(good.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(good.content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setViewVisbilityState(boolean visibility, View view) {
        if (visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setLikeView(Good good, LikeButton lbLike) {
        lbLike.setup();
        lbLike.attach(good);
    }

    private void setUserAvatar(Good good, UserAvatarWithVIconView uavAvatar) {
        uavAvatar.bindUser(good.user);
    }

    private void setUserName(Good good, TextView tvUserName) {
        // A null user shows fixed text instead of a name, and any earlier click listener is
        // cleared in this branch.
        if (good.user == null) {
            tvUserName.setText("账号已被删除");
            tvUserName.setOnClickListener(null);
        } else {
            tvUserName.setText(good.user.username);
            // A new listener is made on each bind, so it always refers to the good bound to this
            // row.
            tvUserName.setOnClickListener(new UserNameClickListener(this, good));
        }
    }

    /**
     * 获取item的宽需要测算item中固定宽的view
     *
     * @param child rootview
     * @return 需要测算item中固定宽的view
     */
    @Override
    public View getMessureItemWidthView(View child) {
        // ivGoods is the fixed-width view: its measured width feeds the base getTargetHeight, and
        // it is the view whose height updateItemtHeight changes.
        return child.findViewById(R.id.ivGoods);
    }

    @Override
    public ViewGroup getMessureItemHeightLayout(View child) {
        // rlEssenceGood is the parent on which updateItemtHeight calls updateViewLayout for
        // ivGoods.
        return (RelativeLayout) child.findViewById(R.id.rlEssenceGood);
    }
}
