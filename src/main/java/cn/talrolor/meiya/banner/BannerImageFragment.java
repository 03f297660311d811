/*
 * Shows one banner image as a clickable ImageView page. Its URL, page index and height arrive
 * through arguments built by newInstance and are read in onCreate. onCreateView sizes the view to
 * screen width by that height, loads the thumbnail and reports clicks with the stored index.
 * changeImageUri lets the adapter swap the image of a live page without recreating it.
 */
package cn.talrolor.meiya.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewSize;

public class BannerImageFragment extends BaseFragment {

    public static String ARG_URL = "url";
    public static String ARG_INDEX = "index";
    public static final String ARG_BANNER_HEIGHT = "banner_height";

    /**
     * Computed once from ViewSize when the class loads, and reused by every page.
     */
    public static final int BANNER_WIDTH = ViewSize.ofScreenWidth().getPixels();

    private String mImageUri = "";
    private int mPageIndex = -1;

    private int mBannerHeight = -1;

    ImageView ivImage;

    /**
     * Lives only in this field, unlike the argument values, so it is lost if the fragment is
     * rebuilt from saved state.
     */
    private OnBannerClickListener mPageClickListener;

    public static BannerImageFragment newInstance(String imageUri, int index, int bannerHeight) {

        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUri);
        args.putInt(ARG_INDEX, index);
        args.putInt(ARG_BANNER_HEIGHT, bannerHeight);

        return newInstance(args);
    }

    public static BannerImageFragment newInstance(Bundle bundle) {

        BannerImageFragment fragment = new BannerImageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public BannerImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to Bundle defaults: a null URL, index 0 and height 0.
            mImageUri = args.getString(ARG_URL);
            mPageIndex = args.getInt(ARG_INDEX);

            mBannerHeight = args.getInt(ARG_BANNER_HEIGHT);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout root must be an ImageView, or this cast throws.
        ImageView layout = (ImageView) inflater.inflate(R.layout.fragment_banner_image, container, false);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPageClickListener != null) {
                    // Sends the index from the arguments, which the adapter set to the page
                    // position.
                    mPageClickListener.onBannerClick(view, mPageIndex);
                }
            }
        });

        ivImage = layout;

        // Relies on onCreate having already read mBannerHeight.
        ViewSize.setViewSize(ivImage, BANNER_WIDTH, mBannerHeight);

        loadImage();

        return layout;
    }

    void loadImage() {
        // Called from onCreateView and changeImageUri, so ivImage must already exist.
        ImageLoadManager.getInstance().displayThumbnail(mImageUri, ivImage);
    }

    public OnBannerClickListener getPageClickListener() {
        return mPageClickListener;
    }

    public void setPageClickListener(OnBannerClickListener l) {
        this.mPageClickListener = l;
    }

    /**
     * Example: the same URL as the current one returns early, so a refresh with unchanged data
     * does not reload; a new URL replaces mImageUri and reloads the image.
     */
    public void changeImageUri(String imageUri) {

        if (TextUtils.isEmpty(imageUri))
            return;

        if (imageUri.equals(mImageUri))
            return;

        mImageUri = imageUri;

        loadImage();
    }
}
