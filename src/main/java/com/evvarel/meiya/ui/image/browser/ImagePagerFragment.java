/*
 * Shows one browser page. onCreate reads the image, page index and default drawable from the
 * arguments. onCreateView loads the image URL with Glide into a BrowserPhotoView, shrinking images
 * with either side above AppConfig.maxSize, and hands this fragment to the request and tap
 * listeners. isLongPicture scales a drawable to screen width and reports whether its height would
 * then exceed the screen height.
 */
package com.evvarel.meiya.ui.image.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.base.ImageDisplayHelper;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.base.BaseFragment;

public class ImagePagerFragment extends BaseFragment {

    private static final String TAG = "ImagePagerFragment";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_DEFAULT_DRAWABLE = "default_drawable";
    private Image mImage;
    /**
     * Stays -1 until the arguments are read in onCreate.
     */
    int mPageIndex = -1;
    private int mDefaultDrawable;

    /**
     * @param image 图片
     * @param index 图片在ViewPage中的索引
     * @return
     */
    public static ImagePagerFragment newInstance(Image image, int index) {
        // This variant stores no default drawable, so onCreate reads 0 and no placeholder is set.
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_IMAGE, image);
        args.putInt(EXTRA_INDEX, index);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * @param image
     * @param index         ViewPager 中的索引
     * @param defaultDrawId
     * @return
     */
    public static ImagePagerFragment newInstance(Image image, int index, int defaultDrawId) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_IMAGE, image);
        args.putInt(EXTRA_INDEX, index);
        args.putInt(EXTRA_DEFAULT_DRAWABLE, defaultDrawId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();
        if (bd != null) {
            mImage = (Image) bd.getSerializable(EXTRA_IMAGE);
            mPageIndex = bd.getInt(EXTRA_INDEX);
            // Bundle.getInt returns 0 for an absent key, and 0 means no default drawable.
            mDefaultDrawable = bd.getInt(EXTRA_DEFAULT_DRAWABLE);
        }
    }

    BrowserPhotoView ivImage;
    ProgressBar pbProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser_image, container, false);

        // Without an image the bare layout is returned, with ivImage and pbProgress left unset and
        // nothing loaded.
        if (mImage == null) {
            return view;
        }

        Logger2.debug(TAG, "onCreateView() : " + mImage.url);

        ivImage = (BrowserPhotoView) view.findViewById(R.id.ivImage);
        pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        pbProgress.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE is Glide's original-size value, so override keeps the image's own
        // dimensions unless the branch below replaces them.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        // Both sides must be within maxSize to load at full size; if either side is larger,
        // ImageDisplayHelper limits the size to maxSize.
        if (mImage.width <= AppConfig.maxSize && mImage.height <= AppConfig.maxSize) {
            /**
             * 图片不是很大，直接原样加载
             */
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        } else {
            /**
             * 图片很大，限制比例缩小显示
             */
            ImageDisplayHelper helper = ImageDisplayHelper.of(mImage.width, mImage.height)
                    .limitTo(AppConfig.maxSize);
            width = helper.getWidth().getValue();
            height = helper.getHeight().getValue();
        }



        DrawableTypeRequest<String> builder = Glide.with(this).load(mImage.url);
        // Placeholder and error image are set only for a positive resource id; with 0, Glide's
        // defaults apply.
        if (mDefaultDrawable > 0) {
            builder.placeholder(mDefaultDrawable);
            builder.error(mDefaultDrawable);
        }
         // dontAnimate turns off Glide's fade-in, so the image is set on the view directly.
         builder.override(width,height) .listener(new ImageRequestListener(this))
                .dontAnimate().into(ivImage);

        // A tap on the image is routed through ImageTapListener with this fragment.
        ivImage.setOnViewTapListener(new ImageTapListener(this));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否为长图
     *
     * @param drawable
     * @return
     */
    final boolean isLongPicture(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        // The drawable's intrinsic size is scaled to the screen width, and the resulting height is
        // compared with the screen height.
        return ImageDisplayHelper.of(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                .setScreenWidth(ScreenUtils.getInstance().getScreenWidth()).getHeight()
                .isLargerThan(ScreenUtils.getInstance().getScreenHeight());
    }

    /**
     * Held only in a field, not in the arguments, so a fragment re-created from saved state has it
     * null until it is set again.
     */
    OnPageClickListener mOnPageClickListener;

    public OnPageClickListener getOnPageClickListener() {
        return mOnPageClickListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
    }


}
