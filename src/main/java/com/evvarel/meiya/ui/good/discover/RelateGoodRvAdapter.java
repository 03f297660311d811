/*
 * Adds an optional feature row in front of the essence goods rows. When the feature list is
 * non-empty, getItemCount adds one, and getItem maps position 0 to the first feature and position
 * n to base item n - 1. convert binds that first row as a feature: it shows the mask and the short
 * title and hides the goods text, banner text and user info. Every other row is bound by the
 * parent adapter.
 */
package com.evvarel.meiya.ui.good.discover;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerHolder;
import com.evvarel.meiya.model.Feature;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.StringUtils;

import java.util.ArrayList;

/**
 * 相关推荐单品RecyclerView
 */
public class RelateGoodRvAdapter extends EssenceGoodRvAdapter {

    /**
     * setFeatureArrayList can make this null; getItemCount and getItem treat null like an empty
     * list.
     */
    private ArrayList<Feature> mFeatureArrayList;

    public RelateGoodRvAdapter(Context context) {
        super(context);
        mFeatureArrayList = new ArrayList<>();
    }

    @Override
    public void convert(BaseRecyclerHolder holder, WithKey data, int position) {
        // If the first feature is null, getItem returns null for position 0, and super.convert
        // then matches neither type and binds nothing.
        if (position == 0) {
            if (mFeatureArrayList != null && mFeatureArrayList.size() > 0 && mFeatureArrayList.get(0) != null) {
                setFeatureRelate(holder,mFeatureArrayList.get(0));
            } else {
                super.convert(holder, data, position);
            }
        } else {
            super.convert(holder, data, position);
        }
    }

    /**
     * 设置专题推荐
     */
    public void setFeatureRelate(BaseRecyclerHolder holder, Feature feature) {
        // setGoodData and setCustomBannarData hide this mask again when the holder is reused for
        // another row.
        holder.getView(R.id.rlvFeatureMask).setVisibility(View.VISIBLE);

        if (feature.images != null && feature.images.size() > 0) {
            loadImage(holder, feature.images.get(0), (FrescoWrapContentImageView) holder.getView(R.id.ivGoods));
            // Runs after loadImage; the mask is sized from the same image and mItemWidth.
            updateFeatureMask(feature.images.get(0), holder.getView(R.id.rlEssenceGood));//更新专题蒙版的大小
        }

        holder.getView(R.id.tvGoodsContent).setVisibility(View.GONE);//关闭单品内容
        holder.getView(R.id.tvBannerContent).setVisibility(View.GONE);//关闭Banner内容
        TextView tvFeatureTitle = (TextView) holder.getView(R.id.tvFeatureTitle);//显示专题标题
        if (tvFeatureTitle != null) {
            if (feature != null && !StringUtils.isEmpty(feature.shortTitle)) {
                tvFeatureTitle.setText(feature.shortTitle);
                tvFeatureTitle.setVisibility(View.VISIBLE);
            } else {
                tvFeatureTitle.setVisibility(View.GONE);
            }
        }

        // Feature rows show no user info.
        setViewVisbilityState(false, holder.getView(R.id.rlUserInfo));
    }

    /**
     * Raw type: the elements are later used as Feature in convert and getItem without any check.
     */
    public void setFeatureArrayList(ArrayList featureArrayList) {
        this.mFeatureArrayList = featureArrayList;
    }

    /**
     * 有专题时多出一个item
     */
    @Override
    public int getItemCount() {
        // For example, 10 base items plus a feature give 11.
        if (mFeatureArrayList == null || mFeatureArrayList.size() == 0) {
            return super.getItemCount();
        } else {
            return super.getItemCount() + 1;
        }
    }

    /**
     * 有专题时第0项为专题，其余项后移一位
     */
    @Override
    public WithKey getItem(int position) {
        if (isHaveFeature()) {
            // Shifts the other rows by one, e.g. position 3 returns base item 2.
            return position > 0 ? super.getItem(position - 1) : mFeatureArrayList.get(0);
        } else {
            return super.getItem(position);
        }
    }

    public boolean isHaveFeature() {
        return mFeatureArrayList != null && mFeatureArrayList.size() != 0;
    }

    /**
     * 更新专题蒙版的大小
     */
    public void updateFeatureMask(Image image ,View view){
        // Returning early avoids dividing by a zero image width; the mask keeps its previous size.
        if (image.width <= 0 || mItemWidth <= 0) {
            return;
        }
        // Same aspect-ratio height as loadImage, e.g. 520 * 1200 / 800 = 780.
        int imgHeight = image.height * mItemWidth / image.width;
        // The mask is narrower than the item by the spacing on both sides, e.g. 520 - 2 * 8 = 504.
        float mask_width = mItemWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.essence_goods_horizontal_spacing) * 2;

        View maskView = view.findViewById(R.id.rlvFeatureMask);
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // The height is scaled by the same ratio as the width, so the mask keeps the image's
        // shape: 780 * 504 / 520 = 756.
        maskParams.height = (int) (imgHeight * mask_width / mItemWidth);
        maskParams.width = (int) mask_width;

        maskView.setLayoutParams(maskParams);
    }
}
