/*
 * Feeds a ViewPager one TagImageView per image of a Good and places tag markers over each image.
 * setGood stores the Good and rescales its images and tag coordinates to the screen width in
 * place. Pages are built and cached by position in instantiateItem, and setTagData fills a page
 * with its image and tags once, then preloads the next page's image. Clicks on any page go to the
 * listener last passed to setGood. reset clears the cached pages and the Good, so the adapter
 * reports zero pages until setGood is called again.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.ui.good.list.listdetail.TagImageView;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.view.AutoWrapContentViewPager.AnimWrapContentPagerAdapter;

import java.util.ArrayList;

public class GoodImagePagerAdapter extends AnimWrapContentPagerAdapter {
    private Good                mGood;
    private Context             mContext;
    /**
     * Pages cached by position. destroyItem leaves entries here, so a page scrolled back into view
     * reuses the same TagImageView and its tag state.
     */
    SparseArray<View>           mViews;
    FrescoImageLoader           mFrescoImageLoader;
    View.OnClickListener        mOnClickListener;

    public GoodImagePagerAdapter(Context context, Good good, View.OnClickListener onClickListener) {
        this.mContext = context;
        if (good != null && good.images != null) {
            setGood(good, onClickListener);
        }
        mViews = new SparseArray<>();
        mFrescoImageLoader = new FrescoImageLoader();
    }

    /**
     * The Good is replaced and rescaled only when it is non-null, has an image list and is a
     * different instance, so passing the same Good again does not scale its coordinates a second
     * time. The listener and the data-change notice apply on every call.
     */
    public void setGood(Good good, View.OnClickListener onClickListener) {
        if (good != null && good.images != null && good != mGood) {
            this.mGood = good;
            resetTagCoordinate();
        }
        this.mOnClickListener = onClickListener;
        notifyDataSetChanged();
    }

    /**
     * Rewrites each image's width and height to the screen width and the proportional height, and
     * moves the tags on that image into the same frame. Images with a zero side are skipped, which
     * also keeps the divisions below from dividing by zero.
     */
    private void resetTagCoordinate() {
        if (mGood != null && mGood.goodInfos() != null && mGood.images != null) {
            int screenWidth = ScreenUtils.getInstance().getScreenWidth();
            for (int i = 0; i < mGood.images.size(); i++) {
                if (mGood.images.get(i) != null && mGood.images.get(i).width != 0
                        && mGood.images.get(i).height != 0) {
                    // Integer arithmetic: with a 1080 screen and a 540 by 720 image, height is
                    // 1080 * 720 / 540 = 1440.
                    int height = screenWidth * mGood.images.get(i).height / mGood.images.get(i).width;
                    // An image already at screen size is left as it is, so a second pass over the
                    // same Good changes nothing.
                    if (mGood.images.get(i).width != screenWidth
                            || mGood.images.get(i).height != height) {
                        // Tags are matched to an image by image_index, and here they are read
                        // through goodInfos().
                        for (GoodInfo goodInfo : mGood.goodInfos()) {
                            if (goodInfo.image_index == i && goodInfo.brandCoordinate != null) {
                                goodInfo.brandCoordinate.x = goodInfo.brandCoordinate.x / mGood.images.get(i).width * screenWidth;
                                goodInfo.brandCoordinate.y = goodInfo.brandCoordinate.y / mGood.images.get(i).height * height;
                                // Clamp so a tag never lies outside the scaled image.
                                if (goodInfo.brandCoordinate.x > screenWidth) {
                                    goodInfo.brandCoordinate.x = screenWidth;
                                }
                                if (goodInfo.brandCoordinate.y > height) {
                                    goodInfo.brandCoordinate.y = height;
                                }
                            }
                        }
                        // Stored only after the tags are moved, because the tag formulas above
                        // divide by the original size.
                        mGood.images.get(i).width = screenWidth;
                        mGood.images.get(i).height = height;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mGood != null && mGood.images != null ? mGood.images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuse the cached page for this position, or create and cache one. A fresh click wrapper
        // is attached each time, and it forwards to whatever listener is current when the click
        // happens.
        TagImageView tagImageView = (TagImageView) mViews.get(position);
        if (tagImageView == null) {
            tagImageView = new TagImageView(mContext);
            mViews.put(position, tagImageView);
        }
        tagImageView.setOnClickListener(new ImageClickListener());
        container.addView(tagImageView);
        // viewPager is inherited; when it is attached, it is told which view belongs to this
        // position.
        if (viewPager != null) {
            viewPager.setObjectForPosition(tagImageView, position);
        }
        return tagImageView;
    }

    /**
     * Fills a page only once, skipping views already tagged. Tags are the good_infos entries whose
     * image_index equals the position, with null entries ignored; when none match, a null list is
     * passed. mGood.images must hold this position.
     */
    public void setTagData(int position, TagImageView tagImageView) {
        if (tagImageView != null && !tagImageView.hadAddTag() && mGood != null) {
            ArrayList<GoodInfo> tempList = null;
            if (mGood.good_infos != null && mGood.good_infos.size() > 0) {
                for (int j = 0; j < mGood.good_infos.size(); j++) {
                    GoodInfo goodInfo = mGood.good_infos.get(j);
                    if (goodInfo != null) {
                        if (goodInfo.image_index == position) {
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            tempList.add(goodInfo);
                        }
                    }
                }
            }
            // After filling this page, load the image of the following page if that page is
            // already cached.
            tagImageView.setImageDataWithMove(mGood.images.get(position), tempList);

            //预加载
            preLoadImage(position + 1);
        }
    }

    public void preLoadImage(int nextPosition) {
        // Preloads only a view that already exists and is not yet tagged. The position is checked
        // against the image count.
        if (nextPosition >= 0 && mGood != null && mGood.images != null) {
            if (nextPosition < mGood.images.size()) {
                TagImageView tagImageView = (TagImageView) mViews.get(nextPosition);
                if (tagImageView != null && !tagImageView.hadAddTag()) {
                    mFrescoImageLoader.loadImage(mGood.images.get(nextPosition), tagImageView.getImageView());
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cache keeps it for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a new Good is shown right away.
        return POSITION_NONE;
    }

    @Override
    public Object getItemObject(int position) {
        // Bounds-checked image lookup. It returns null when there is no Good or image list, or
        // when position is past the last image.
        return mGood != null &&
                mGood.images != null &&
                mGood.images.size() > 0 &&
                mGood.images.size() - 1 >= position ? mGood.images.get(position) : null;
    }

    public TagImageView getTagImageView(int position) {
        // Returns null when nothing is cached, and also when this position has no cached page.
        return mViews != null && mViews.size() > 0 ? (TagImageView) mViews.get(position) : null;
    }

    /**
     * Reads mOnClickListener at click time, so a listener swapped in by setGood reaches pages
     * built earlier.
     */
    class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    }

    /**
     * Clears each cached page's tag flag, cached views and tag layout so a later setTagData fills
     * it again. It then empties the cache and drops the Good, after which getCount returns 0.
     */
    public void reset() {
        if (mViews != null) {
            for (int i = 0; i < mViews.size(); i++) {
                TagImageView tagImageView = (TagImageView) mViews.valueAt(i);
                if (tagImageView != null) {
                    tagImageView.resetHasAddTag();
                    tagImageView.clearCacheView();
                    tagImageView.resetTagImageView();
                }
            }
            mViews.clear();
        }

        if (mGood != null) {
            mGood = null;
        }
    }
}
