/*
 * Pages through a Good's images, one TagImageView per page, and caches each view in a SparseArray
 * keyed by position so a page reappears with the same view. setGood first rescales each image's
 * tag coordinates to the screen width. setTagData and preLoadImage later fill a cached view with
 * its tags and image on demand, and both skip views that are already loaded. The Good's image
 * sizes and coordinates are changed in place. reset drops both the cached views and the Good,
 * after which setGood must supply a new Good before the pager counts pages.
 */
package com.evvarel.beauty.ui.good.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.ui.good.detail.view.AnimWrapContentPagerAdapter;
import com.evvarel.beauty.ui.good.detail.view.TagImageView;
import com.evvarel.commons.layout.Dimens;

import java.util.ArrayList;

public class GoodImagePagerAdapter extends AnimWrapContentPagerAdapter {
    private Good mGood;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    FrescoImageLoader mFrescoImageLoader;
    /**
     * Views keyed by page position. Entries survive destroyItem and are only removed by reset.
     */
    SparseArray<View> mViews;

    public GoodImagePagerAdapter(Context context, Good good, View.OnClickListener listener) {
        super();
        this.mContext = context;
        if (good != null && good.images != null) {
            setGood(good, listener);
        }
        mViews = new SparseArray<>();
        mFrescoImageLoader = new FrescoImageLoader();
    }

    public void setGood(Good good, View.OnClickListener listener) {
        // Coordinates are rescaled only for a different Good object. Passing the same one again
        // just updates the listener and refreshes.
        if (good != null && good.images != null && good != mGood) {
            mGood = good;
            resetTagCoordinate();
        }
        this.mOnClickListener = listener;
        this.notifyDataSetChanged();
    }

    /**
     * 重置标签坐标
     * 是否需要重置由图片比例决定，即与屏幕宽度和标签比例是否一致
     */
    private void resetTagCoordinate() {
        if (mGood == null || mGood.goodInfos == null || mGood.images == null) {
            return;
        }

        // standardHeight keeps the image's aspect ratio at screen width. For example, a 540x720
        // image on a 1080-pixel-wide screen gives 1080*720/540 = 1440.
        int screenWidth = Dimens.width().toPixels();
        int standardHeight;
        for (int i = 0; i < mGood.images.size(); i++) {
            // Images with no positive width are skipped, which also keeps the division below from
            // dividing by zero.
            if (mGood.images.get(i) == null || mGood.images.get(i).width <= 0) {
                continue;
            }
            standardHeight = screenWidth * mGood.images.get(i).height / mGood.images.get(i).width;

            // An image already at screen width with the matching height needs no change. Because
            // the loop below rewrites each image to exactly these values, a second pass over the
            // same Good leaves its coordinates alone.
            if (mGood.images.get(i).width == screenWidth && mGood.images.get(i).height == standardHeight) {
                continue;
            }

            for (GoodInfo goodInfo : mGood.goodInfos) {
                if (goodInfo.image_index != i) {
                    continue;
                }

                if (goodInfo.brandCoordinate == null) {
                    continue;
                }

                // 按比例
                goodInfo.brandCoordinate.x = goodInfo.brandCoordinate.x / mGood.images.get(i).width * screenWidth;
                goodInfo.brandCoordinate.y = goodInfo.brandCoordinate.y / mGood.images.get(i).height * standardHeight;
                // Clamping keeps each tag inside the bounds of the scaled image.
                if (goodInfo.brandCoordinate.x > screenWidth) {
                    goodInfo.brandCoordinate.x = screenWidth;
                }
                if (goodInfo.brandCoordinate.y > standardHeight) {
                    goodInfo.brandCoordinate.y = standardHeight;
                }
            }

            mGood.images.get(i).width = screenWidth;
            mGood.images.get(i).height = standardHeight;
        }
    }

    @Override
    public int getCount() {
        // Requires a Good with images; after reset mGood is null.
        return mGood.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused for this position, together with any image and tags already
        // loaded into it.
        TagImageView view = (TagImageView)mViews.get(position);

        if (view == null) {
            view = new TagImageView(mContext);
            mViews.put(position, view);
        }

        // The listener is replaced each time the page is instantiated. A tap toggles the tags and
        // then forwards the click to the listener given to setGood, if there is one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((TagImageView) view).toggleTagVisibility();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });

        container.addView(view);

        // viewPager belongs to the base class and may be unset. When it is set, it is told which
        // view belongs to this position.
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, position);
        }

        return view;
    }

    public void setTagData(int index, TagImageView view) {
        // Views that are already loaded are left as they are, so tags are not set twice.
        if (view == null || view.isLoaded() || mGood == null) {
            return;
        }
        // 设置标签数据
        ArrayList<GoodInfo> goodInfos = null;
        // Collects the GoodInfo entries whose image_index matches this page. goodInfos stays null
        // when none match, and that null is what setData receives.
        if (mGood.goodInfos != null && mGood.goodInfos.size() > 0) {
            for (int i = 0; i < mGood.goodInfos.size(); i++) {
                GoodInfo goodInfo = mGood.goodInfos.get(i);
                if (goodInfo == null || goodInfo.image_index != index) {
                    continue;
                }

                // 标签不为空，放入显示
                if (goodInfos == null) {
                    goodInfos = new ArrayList<>();
                }

                goodInfos.add(goodInfo);
            }
        }

        view.setData(mGood.images.get(index), goodInfos);
    }

    public void preLoadImage(int position) {
        if (position < 0) {
            return;
        }
        // Only a position that already has a cached view, not yet loaded, gets an image request. A
        // page the pager has never instantiated is not preloaded.
        if (mGood == null || mGood.images == null || position >= mGood.images.size()) {
            return;
        }

        TagImageView view = (TagImageView)mViews.get(position);
        if (view == null || view.isLoaded()) {
            return;
        }
        mFrescoImageLoader.displayImageAuto(mGood.images.get(position), view.getImageView());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews for later reuse.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, so a new Good is shown through the cached views.
        return POSITION_NONE;
    }

    @Override
    public Object getItemObject(int position) {
        // Returns null for any position past the last image, or when no images are set.
        if (mGood != null && mGood.images != null && mGood.images.size() > 0 && mGood.images.size() - 1 >= position) {
            return mGood.images.get(position);
        } else {
            return null;
        }
    }

    public TagImageView getTagImageView(int position) {
        // An empty cache gives null. SparseArray.get also returns null for a position that has no
        // view.
        if (mViews != null && mViews.size() > 0) {
            return (TagImageView) mViews.get(position);
        } else {
            return null;
        }
    }

    public void destroy() {
        // 隐藏显示标签
        if (mViews != null) {
            for (int i = 0; i < mViews.size(); i++) {
                TagImageView view = (TagImageView) mViews.valueAt(i);
                view.hideTags();
                view.showTags();
            }
        }
    }

    /**
     * Each cached view goes through resetLoaded, recycle and resetView before the cache is
     * emptied. The next instantiateItem therefore builds new views.
     */
    public void reset() {
        if (mViews != null) {
            for (int i = 0; i < mViews.size(); i++) {
                TagImageView view = (TagImageView) mViews.valueAt(i);
                if (view != null) {
                    view.resetLoaded();
                    view.recycle();
                    view.resetView();
                }
            }
            mViews.clear();
        }

        if (mGood != null) {
            mGood = null;
        }
    }
}
