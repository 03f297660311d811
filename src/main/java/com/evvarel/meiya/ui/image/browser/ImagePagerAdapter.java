/*
 * Supplies one ImagePagerFragment per Image, built in getItem with the image, its index, the
 * default drawable and the click listener as they are at that moment. FragmentPagerAdapter keeps
 * created fragments in the FragmentManager, so later calls to the setters do not reach pages that
 * were already built.
 */
package com.evvarel.meiya.ui.image.browser;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvarel.meiya.model.Image;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter owns this copy, so later changes to the caller's list do not alter the page
     * count.
     */
    private ArrayList<Image> mImages = new ArrayList<Image>();
    private int mDefaultAvatarDrawable;
    Context mContext;
    private OnPageClickListener mOnPageClickListener;

    public ImagePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
    }

    public void setImageUriList(ArrayList<Image> images) {
        // Replaces the whole list; passing null throws NullPointerException in addAll.
        mImages.clear();
        mImages.addAll(images);
    }

    @Override
    public Fragment getItem(int i) {
        // i ranges from 0 to getCount() - 1 and becomes the fragment's page index.
        ImagePagerFragment pagerFragment = ImagePagerFragment.newInstance(mImages.get(i), i, mDefaultAvatarDrawable);
        pagerFragment.setOnPageClickListener(mOnPageClickListener);
        return pagerFragment;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    /**
     * 0 means no placeholder or error drawable.
     */
    public void setDefaultAvatarDrawable(int defaultAvatarDrawable) {
        mDefaultAvatarDrawable = defaultAvatarDrawable;
    }

}
