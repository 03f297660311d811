/*
 * Shows one banner image sized to the full screen width and a given height. newInstance stores the
 * URL, page index and height in the arguments, onCreate reads them back and creates the image
 * loader, and onCreateView inflates the image view, attaches the click listener, sets its size and
 * starts loading. changeImageUri lets an adapter swap the image of a page it keeps alive.
 */
package com.evvarel.meiya.ui.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

public class BannerImageFragment extends BaseFragment {

    /**
     * Read once when the class is first loaded, so later changes in screen width are not picked
     * up.
     */
    public static final int BANNER_WIDTH = ScreenUtils.getInstance().getScreenWidth();
    public static final String ARG_BANNER_HEIGHT = "banner_height";
    private String mImageUri = "";
    public static String ARG_URL = "url";
    public static String ARG_INDEX = "index";
    int mPageIndex = -1;
    FrescoWrapContentImageView ivImage;
    OnBannerClickListener mPageClickListener;
    FrescoImageLoader mFrescoImageLoader;
    private int mBannerHeight = -1;

    public BannerImageFragment() {
    }

    @Override
    public void setCurrentClass() {

    }

    public static BannerImageFragment newInstance(String imageUri, int index, int bannerHeight) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, imageUri);
        bundle.putInt(ARG_INDEX, index);
        bundle.putInt(ARG_BANNER_HEIGHT, bannerHeight);
        return newInstance(bundle);
    }

    public static BannerImageFragment newInstance(Bundle bundle) {
        BannerImageFragment fragment = new BannerImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrescoImageLoader = new FrescoImageLoader();
        Bundle arguments = getArguments();
        // Without arguments the defaults stay: an empty URL, index -1 and height -1.
        if (arguments != null) {
            mImageUri = arguments.getString(ARG_URL);
            mPageIndex = arguments.getInt(ARG_INDEX);
            mBannerHeight = arguments.getInt(ARG_BANNER_HEIGHT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a FrescoWrapContentImageView, or the cast throws
        // ClassCastException.
        FrescoWrapContentImageView view = (FrescoWrapContentImageView) inflater.inflate(R.layout.fragment_banner_image, container, false);
        view.setOnClickListener(new ImageClickListener(this));
        ivImage = view;

        ScreenUtils.setViewSize(ivImage, BANNER_WIDTH, mBannerHeight);
        loadImage();
        return view;
    }

    void loadImage() {
        mFrescoImageLoader.displayImage(mImageUri, ivImage);
    }

    public OnBannerClickListener getPageClickListener() {
        return mPageClickListener;
    }

    public void setPageClickListener(OnBannerClickListener pageClickListener) {
        mPageClickListener = pageClickListener;
    }

    /**
     * Uses the loader from onCreate and the view from onCreateView, so it expects both lifecycle
     * steps to have run.
     */
    public void changeImageUri(String newUri) {
        // Null, empty or unchanged URLs keep the current image; only a different non-empty URL is
        // stored and reloaded.
        if (!TextUtils.isEmpty(newUri) && !newUri.equals(mImageUri)) {
            mImageUri = newUri;
            loadImage();
        }
    }
}
