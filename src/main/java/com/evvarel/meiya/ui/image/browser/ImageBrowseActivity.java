/*
 * Full-screen image browser. The static start methods pack the image list, the start index,
 * whether to show the page counter, and an optional default drawable into the Intent. onBaseCreate
 * reads these extras into fields before the layout is set. initView looks up the pager and
 * counter, and initData then builds an ImagePagerAdapter from the list, so initView must run
 * first. Page changes update the "n/total" counter, and a back press or a tap on any page closes
 * the screen with an exit animation.
 */
package com.evvarel.meiya.ui.image.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, OnPageClickListener {
    /**
     * These keys are shared between the start methods, which write the extras, and getIntentData,
     * which reads them back.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_SELECT_INDEX = "select_index";
    public static final String EXTRA_SHOW_SELECT_INDEX = "is_show_select_index";
    public static final String EXTRA_DEFAULT_DRAWABLE = "default_drawable";

    /**
     * Stays true when the Intent is null or the extra is absent, so the counter is shown unless a
     * caller passes false.
     */
    private boolean mIsShowSelectedIndex = true;
    /**
     * Drawable resource id for the placeholder and error image; 0 means none, and the fragment
     * applies it only when it is positive.
     */
    private int mDefaultDrawable;
    private ArrayList<Image> mImages;
    /**
     * Zero-based page to open on; the counter shows it plus one.
     */
    private int mSelectedIndex;
    private BrowserViewPager mBrowserViewPager;
    private ImagePagerAdapter mImagePagerAdapter;


    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Fills the fields that initData later hands to the adapter and pager.
        getIntentData();
        setContentView(R.layout.activity_image_browse);
        setPageName(getResources().getString(R.string.umeng_pages_title_image_browse));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.reset();
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_image_browse),0L,null);
    }

    /**
     * 启动图片浏览器，String 格式
     *
     * @param context
     * @param images
     * @param selectIndex
     */
    public static void start(Context context, ArrayList<String> images, int selectIndex) {
        // Wraps each URL in an Image with only url set, so ["a", "b"] with index 1 opens two pages
        // on the second; a null list throws NullPointerException in the loop.
        ArrayList<Image> imageBeans = new ArrayList<>();
        for (String url : images) {
            Image image = new Image();
            image.url = url;
            imageBeans.add(image);
        }

        startByImages(context, imageBeans, selectIndex);
    }

    /**
     * 启动图片浏览器，Image 格式
     *
     * @param context
     * @param images
     * @param selectIndex
     */
    public static void startByImages(Context context, ArrayList<Image> images, int selectIndex) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(ImageBrowseActivity.EXTRA_IMAGES, images);
        intent.putExtra(ImageBrowseActivity.EXTRA_SELECT_INDEX, selectIndex);
        // One image hides the counter and more than one shows it. An empty list writes no flag, so
        // getIntentData falls back to true. selectIndex is passed through unchecked.
        if (images.size() == 1) {
            intent.putExtra(ImageBrowseActivity.EXTRA_SHOW_SELECT_INDEX, false);
        } else if (images.size() > 1) {
            intent.putExtra(ImageBrowseActivity.EXTRA_SHOW_SELECT_INDEX, true);
        }
        context.startActivity(intent);
    }

    /**
     * 启动图片浏览器，预览单张图片
     */
    public static void startByImage(Context context, String url) {
        // No select index is written, so getIntentData reads the default 0; with a single page the
        // counter is hidden.
        ArrayList<Image> images = new ArrayList<Image>();
        Image image = new Image();
        image.url = url;
        images.add(image);
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(ImageBrowseActivity.EXTRA_IMAGES, images);
        intent.putExtra(ImageBrowseActivity.EXTRA_SHOW_SELECT_INDEX, false);
        context.startActivity(intent);
    }

    /**
     * 启动图片浏览器， 预览用户头像, 封面大图等用户头像图片
     *
     * @param context
     * @param url
     */
    public static void startByAvatarImage(Context context, String url) {
        ArrayList<Image> images = new ArrayList<Image>();
        Image image = new Image();
        image.url = url;
        images.add(image);
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(ImageBrowseActivity.EXTRA_IMAGES, images);
        intent.putExtra(ImageBrowseActivity.EXTRA_SHOW_SELECT_INDEX, false);
        // Adds ic_default_header as the default drawable, so pages show it while loading and if
        // loading fails.
        intent.putExtra(ImageBrowseActivity.EXTRA_DEFAULT_DRAWABLE, R.drawable.ic_default_header);
        context.startActivity(intent);
    }


    @SuppressWarnings("unchecked")
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is missing, leaving mImages null
            // for initData.
            mImages = (ArrayList<Image>) intent.getSerializableExtra(EXTRA_IMAGES);
            mSelectedIndex = intent.getIntExtra(EXTRA_SELECT_INDEX, 0);
            mIsShowSelectedIndex = intent.getBooleanExtra(EXTRA_SHOW_SELECT_INDEX, true);
            mDefaultDrawable = intent.getIntExtra(EXTRA_DEFAULT_DRAWABLE, 0);
        }
    }

    /**
     * Page counter in "current/total" form.
     */
    private TextView tvPageIndex;

    @Override
    protected void initView() {
        mBrowserViewPager = (BrowserViewPager) findViewById(R.id.imageBrowsePager);
        tvPageIndex=(TextView)findViewById(R.id.pageIndex);
        mBrowserViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        // The adapter copies mImages into its own list. The default drawable is set before
        // setAdapter so every fragment built in getItem receives it.
        mImagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
        mImagePagerAdapter.setImageUriList(mImages);
        mImagePagerAdapter.setDefaultAvatarDrawable(mDefaultDrawable);
        mBrowserViewPager.setAdapter(mImagePagerAdapter);
        mImagePagerAdapter.notifyDataSetChanged();
        // Selecting the page after setAdapter means the pager already knows the page count.
        mBrowserViewPager.setCurrentItem(mSelectedIndex);

        // One-based text: mSelectedIndex 2 with five images shows "3/5".
        tvPageIndex.setText((mSelectedIndex + 1) + "/" + mImages.size());
        // The text is still set when the counter is hidden; GONE also removes it from layout.
        if (!mIsShowSelectedIndex) {
            tvPageIndex.setVisibility(View.GONE);
        }
        // getItem passes this listener to each fragment it creates, which routes page taps to
        // onPageClick.
        mImagePagerAdapter.setOnPageClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the first page shows "1/N".
        tvPageIndex.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // close applies the scale_exit transition after finishing; the base back handling does not
        // set it.
        close();
    }

    private void close() {
        finish();
        // overridePendingTransition applies to the finish just requested: hold for the screen
        // being returned to, scale_exit for this one.
        overridePendingTransition(R.anim.hold, R.anim.scale_exit);
    }

    @Override
    public void onPageClick(View view, int position) {
        // Any tap on any page closes the browser; view and position are not used.
        close();
    }
}
