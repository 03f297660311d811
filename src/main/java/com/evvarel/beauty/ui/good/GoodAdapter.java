/*
 * Shows a list of Good entries in a RecyclerView, with one item layout and one holder type reused
 * for three kinds of card. A Good carrying a customBanner is drawn as a banner and a Good carrying
 * a localFeature as a feature card; any other Good is drawn as a normal post. onCreateViewHolder
 * and onBindViewHolder delegate to createItemViewHolder and bindViewHolder. bindViewHolder resets
 * the shared views and then picks one of the three bind methods. Click handlers open the matching
 * screen or route, and send a stats event chosen by listType. setGoods and addGoods change the
 * held list and notify the RecyclerView.
 */
package com.evvarel.beauty.ui.good;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class GoodAdapter extends RecyclerView.Adapter {

    private FrescoImageLoader imageLoader;
    private List<Good> goods;
    /**
     * Chooses which stats call a click sends. reportStats maps 0, 1 and 2 to three trackers, and
     * bindFeature reports only when it is 2. Any other value sends no stats.
     */
    private int listType;

    /**
     * Keeps the given list itself rather than a copy, so setGoods and addGoods later change that
     * same list.
     */
    public GoodAdapter(FrescoImageLoader imageLoader,List<Good> goods,int listType) {
        this.imageLoader = imageLoader;
        this.goods = goods;
        this.listType = listType;
    }

    public GoodAdapter(FrescoImageLoader imageLoader,int listType) {
        this.imageLoader = imageLoader;
        this.goods = new ArrayList<>();
        this.listType = listType;
    }

    public GoodItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GoodItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_good, parent, false));
    }
    /**
     * Holders are recycled, so resetVisibility runs first to undo what an earlier bind hid or
     * showed. Without it, for example, a feature card's mask would stay visible when the holder is
     * reused for a normal post.
     */
    public void bindViewHolder(GoodItemViewHolder holder, int position) {
        Good good = goods.get(position);

        holder.resetVisibility();

        // Order sets precedence: if a Good has both a customBanner and a localFeature, only the
        // banner is shown.
        if (good.customBanner != null) {
            bindCustomBanner(holder, good.customBanner);
        } else if (good.localFeature != null) {
            bindFeature(holder, good.localFeature);
        } else {
            bindGood(holder, good);
        }
    }

    /**
     * Fills image, text, author row and like button for a plain post, and sets a click handler
     * that opens its detail page. The click also reports the post's id through reportStats.
     */
    private void bindGood(GoodItemViewHolder holder, final Good good) {
        if (good.hasImage()) {
            // Posts stretch the first image to fill the view, while banners and features fit it
            // inside the view. Only the first image in the list is ever shown.
            holder.ivGoods.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageLoader.displayImageScaled(holder.ivGoods, good.images.get(0),2);
        } else {
            // Clearing the URI keeps a recycled holder from showing an earlier item's picture.
            holder.ivGoods.setImageURI((Uri) null);
        }

        holder.tvGoodsContent.setVisibility(TextUtils.isEmpty(good.content) ? View.GONE : View.VISIBLE);
        // Set on every bind because banners raise this to 5 on the same holder.
        holder.tvGoodsContent.setMaxLines(3);
        holder.tvGoodsContent.setText(good.content);

        holder.rlUserInfo.setVisibility(View.VISIBLE);
        holder.ivGoodUserAvatar.loadAvatar(good.user, imageLoader);
        holder.tvUserName.setUser(good.user);

        holder.lbLike.setGoodType();
        // The presenter's callbacks keep the model and the view in step. A created like stores its
        // id and adds one to the count, and a deleted like resets likeId to 0 and takes one away.
        // Because the Good object is changed directly, a later rebind of the same position shows
        // the updated count.
        new LikePresenter(holder.lbLike) {
            @Override
            protected void onLikeCreated(long likeId, int extra) {
                good.likeId = likeId;
                good.likeCount++;
                holder.lbLike.addLikeCount();
            }

            @Override
            protected void onLikeDeleted(long likeId, int extra, int likeCount) {
                good.likeId = 0;
                good.likeCount--;
                holder.lbLike.removeLikeCount();
            }
        }.likeGood(good.likeId, good.id);

        // Sets the count shown from the model after wiring the like presenter.
        holder.lbLike.setLikeCount(good.likeCount);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                GoodDetailActivity.start(good);
                reportStats(good.id+"");
            }
        });
    }

    /**
     * A banner hides the author row and may show up to five lines of text. A click hands its
     * gotoUrl to AppRouter, with an empty string in place of null, and records the banner id.
     */
    private void bindCustomBanner(GoodItemViewHolder holder, final CustomBanner banner) {
        if (banner.hasImage()) {
            holder.ivGoods.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageLoader.displayImageScaled(holder.ivGoods, banner.images.get(0),2);
        } else {
            holder.ivGoods.setImageURI((Uri) null);
        }

        holder.tvGoodsContent.setVisibility(TextUtils.isEmpty(banner.content) ? View.GONE : View.VISIBLE);
        holder.tvGoodsContent.setMaxLines(5);
        holder.tvGoodsContent.setText(banner.content);

        holder.rlUserInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppRouter.getInstance().openUri(banner.gotoUrl == null ? "" : banner.gotoUrl);
                StatsTracker.getInstance().trackRecommendBanner(banner.id);
            }
        });
    }

    /**
     * Feature cards show the mask overlay with a short title and hide the content text and author
     * row. A click opens the feature through ContentRouter.
     */
    private void bindFeature(GoodItemViewHolder holder, final Feature feature) {
        holder.rlvFeatureMask.setVisibility(View.VISIBLE);

        holder.tvGoodsContent.setVisibility(View.GONE);

        holder.rlUserInfo.setVisibility(View.GONE);

        if (feature.hasImage()) {
            holder.ivGoods.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageLoader.displayImageScaled(holder.ivGoods, feature.images.get(0),2);
        } else {
            holder.ivGoods.setImageURI((Uri) null);
        }

        holder.tvFeatureTitle.setText(feature.shortTitle);
        // The title row is hidden when shortTitle is null or empty, so no empty bar shows over the
        // image.
        holder.tvFeatureTitle.setVisibility(TextUtils.isEmpty(feature.shortTitle) ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                new ContentRouter(v.getContext()).open("Feature", feature.id, feature);
                // Feature clicks are counted only in list type 2. In other lists the click opens
                // the feature but records nothing.
                if (listType == 2) {
                    StatsTracker.getInstance().trackFeatureInGoodDetail(feature.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the first constructor, which then shows no items.
        return goods == null ? 0 : goods.size();
    }

    /**
     * Replaces the contents of the held list in place and redraws every item.
     */
    public void setGoods(List<Good> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
        this.notifyDataSetChanged();
    }

    /**
     * The old size is read before appending, so the insert range starts at the first new row. For
     * example, with 10 items and 4 added, positions 10 to 13 are reported as inserted.
     */
    public void addGoods(List<Good> goods) {
        int size = this.goods.size();
        this.goods.addAll(goods);
        this.notifyItemRangeInserted(size, goods.size());
    }

    private void reportStats(String id) {
        if (listType == 2) {
            StatsTracker.getInstance().trackRelativeInGoodDetail(id);
        } else if (listType == 0) {
            StatsTracker.getInstance().trackDiscoverEntrance(id);
        } else if (listType == 1) {
            StatsTracker.getInstance().trackTopicGoodListEntrance(id);
        }
    }

    /**
     * One holder serves all three card kinds. Which of its views are visible depends on the last
     * bind, which is why bindViewHolder calls resetVisibility.
     */
    public static class GoodItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGoods)
        MyDefaultImageView ivGoods;
        @BindView(R.id.tvGoodsContent)
        EmojiconTextView tvGoodsContent;
        @BindView(R.id.ivGoodUserAvatar)
        UserAvatarCircleImageView ivGoodUserAvatar;
        @BindView(R.id.tvUserName)
        MyUserNameTextView tvUserName;
        @BindView(R.id.lbLike)
        LikeView lbLike;
        @BindView(R.id.rlUserInfo)
        RelativeLayout rlUserInfo;
        @BindView(R.id.rlEssenceGood)
        RelativeLayout rlEssenceGood;
        @BindView(R.id.rlvFeatureMask)
        RelativeLayout rlvFeatureMask;
        @BindView(R.id.ivFeatureMask)
        ImageView ivFeatureMask;
        @BindView(R.id.tvFeatureTitle)
        TextView tvFeatureTitle;

        public GoodItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so they are set before any bind method
            // runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Brings back the plain-post state: mask hidden, content text and author row shown.
         */
        public void resetVisibility()  {
            rlvFeatureMask.setVisibility(View.GONE);
            tvGoodsContent.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds GoodItemViewHolder.
        bindViewHolder((GoodItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
