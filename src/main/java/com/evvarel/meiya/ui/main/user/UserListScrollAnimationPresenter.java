/*
 * Drives the collapsing header of a user page from the list's vertical scroll: the header
 * background stretches on overscroll, slides up as content scrolls, and a pink title bar fades in.
 * The constructor binds views from the fragment's root view, reads the two pixel sizes, and
 * registers a ScrollCallback on the list. scrollOffset is the shared input read by
 * updateTitleBarAlpha and refreshHeaderLayout, which cache the last applied height and offset to
 * skip redundant layout passes. bindUser picks a remote or built-in background image and forces a
 * header refresh.
 */
package com.evvarel.meiya.ui.main.user;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

public class UserListScrollAnimationPresenter {

    @InjectView(R.id.lvList)
    MyListView ptrList;
    @InjectView(R.id.flHeaderBackground)
    FrameLayout flHeaderBackground;
    @InjectView(R.id.ivUserHeaderBackground)
    ImageView ivUserHeaderBackground;
    @InjectView(R.id.rlPinkTitleBar)
    RelativeLayout rlPinkTitleBar;

    /**
     * List scroll distance in pixels; negative values mean the list is pulled past its top.
     */
    int scrollOffset;
    private int titleBarHeight;//头部bar高度
    private int coverHeight;//背景高度

    FrescoImageLoader imageLoader;
    boolean hasBackgroundImage = true;
    private BaseFragment fragment;
    private int[] headerBackgroundResIds = new int[]{
            R.drawable.ic_user_header_background_1,
            R.drawable.ic_user_header_background_2,
            R.drawable.ic_user_header_background_3,
            R.drawable.ic_user_header_background_4,
    };

    /**
     * The fragment's view must already exist, because injection and init touch the bound views
     * immediately.
     */
    public UserListScrollAnimationPresenter(BaseFragment baseFragment, FrescoImageLoader imageLoader) {
        ButterKnife.inject(this, baseFragment.getView());
        this.fragment = baseFragment;
        this.imageLoader = imageLoader;
        titleBarHeight = ScreenUtils.fromDimen(R.dimen.my_title_bar_height).toPx();
        coverHeight = ScreenUtils.fromDimen(R.dimen.my_user_cover_height_talent).toPx();
        init();
    }

    private void init() {
        // The title bar starts fully transparent and GONE, matching alpha 0 in
        // updateTitleBarAlpha.
        com.nineoldandroids.view.ViewHelper.setAlpha(rlPinkTitleBar, 0f);
        rlPinkTitleBar.setVisibility(View.GONE);
        ptrList.addScrollCallback(new ScrollCallback(this));
    }

    /**
     * Last applied header height and translation, compared against new values to avoid needless
     * relayouts.
     */
    private int headerHeight = 0;
    private int headerOffset = 0;


    final void updateTitleBarAlpha() {
        // The bar reaches full opacity after three title-bar heights of scrolling; e.g.
        // titleBarHeight 48 and scrollOffset 72 give 72/144 = 0.5, and negative offsets clamp to
        // 0.
        float alpha = Math.max(0f, Math.min(1f, (float) scrollOffset / (titleBarHeight*3)));
        com.nineoldandroids.view.ViewHelper.setAlpha(rlPinkTitleBar, alpha);
        if(alpha == 0){
            rlPinkTitleBar.setVisibility(View.GONE);
        }else{
            rlPinkTitleBar.setVisibility(View.VISIBLE);
        }
    }

    void refreshHeaderLayout(boolean forceUpdate) {
        updateHeaderHeight(forceUpdate);
        updateHeaderOffset(forceUpdate);
    }

    private void updateHeaderHeight(boolean forceUpdate) {
        // Only overscroll changes height: coverHeight 300 with scrollOffset -40 gives 340, while
        // any positive offset leaves 300.
        int headerDisplayHeight = coverHeight - Math.min(0, scrollOffset);
        if (forceUpdate || headerDisplayHeight != headerHeight) {
            headerHeight = headerDisplayHeight;
            ScreenUtils.setHeight(flHeaderBackground, headerHeight);
            flHeaderBackground.invalidate();
            flHeaderBackground.requestLayout();
        }
    }

    private void updateHeaderOffset(boolean forceUpdate) {
        // Translation follows the scroll upward but is capped at one cover height: offset 120
        // gives -120, 500 gives -300, and -40 gives 0.
        int offset = Math.min(0, Math.max(-coverHeight, -scrollOffset));
        if (forceUpdate || headerOffset != offset) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(flHeaderBackground, offset);
            headerOffset = offset;
        }
    }

    /**
     * A talent background URL overrides the user's own; with neither, a built-in drawable is
     * chosen from the user id, e.g. id 6 picks index 6 % 4 = 2.
     */
    public final void bindUser(User user) {
        String bgUrl = "";
        boolean isImageUrlEmpty = true;

        if(!TextUtils.isEmpty(user.background_image_url)) {
            bgUrl = user.background_image_url;
            isImageUrlEmpty = false;
        }

        if(user.talent != null && !TextUtils.isEmpty(user.talent.background_image_url)) {
            bgUrl = user.talent.background_image_url;
            isImageUrlEmpty = false;
        }

        hasBackgroundImage = !isImageUrlEmpty;
        // Forces the header height and offset to be reapplied even when the cached values match.
        refreshHeader();

        if(TextUtils.isEmpty(bgUrl)){
            ivUserHeaderBackground.setImageResource(headerBackgroundResIds[user.id % headerBackgroundResIds.length]);
        } else {
            loadBackgroundImage(bgUrl);
        }
    }

    private void refreshHeader() {
        refreshHeaderLayout(true);
    }

    private void loadBackgroundImage(String url) {
        // Skips loading once the fragment has no activity; the image is requested as a square of
        // screen width on each side.
        if(fragment.getActivity() != null){
            int screenWidth = ScreenUtils.screenWidth().toPx();
            imageLoader.reset();
            imageLoader.load(fragment.getContext(), Uri.parse(url), screenWidth, screenWidth, new ImageLoadCallback(this));
        }
    }

}
