/*
 * Holds the image pager, page-index label and danmaku overlay for one good's detail header, and
 * rebinds them for each good shown. The constructor injects the views, attaches a new controller
 * to the danmaku view and subscribes to config loading, plus user settings when a user is logged
 * in; bindGood and resumeDanmaku run those subscriptions again. Image binding reuses the pager's
 * adapter when it has one, replaces the page listener and updates the label. Attaching, starting,
 * resuming and tracking danmaku all depend on two flags, which start out true.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.settings.UserConfigurationManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.good.list.listdetail.danmaku.GoodDanmakuController;
import com.evvarel.meiya.ui.good.list.listdetail.danmaku.GoodEventTracker;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.GoodImagePagerAdapter;
import com.evvarel.meiya.view.AutoWrapContentViewPager.AnimWrapContentViewPager;

import master.flame.danmaku.controller.IDanmakuView;

public class PagerViewHodler {
    @InjectView(R.id.vpGoodImage)
    AnimWrapContentViewPager vpGoodImage;
    @InjectView(R.id.tvPageIndex)
    TextView tvPageIndex;

    /**
     * Read from the pager in bindImages; resizeImagePager calls reset on it only once that has
     * happened.
     */
    GoodImagePagerAdapter imageAdapter;

    IDanmakuView danmakuView;
    /**
     * bindGood, startDanmaku and resumeDanmaku attach, start, resume or send tracking only when
     * both flags are true; pauseDanmaku ignores them.
     */
    boolean danmakuEnabled = true;
    boolean danmakuVisible = true;

    Activity activity;
    GoodDanmakuController danmakuController;
    GoodEventTracker eventTracker;

    public PagerViewHodler(View root, Activity activity) {
        // Injection fills vpGoodImage and tvPageIndex, and the danmaku view is then looked up
        // separately on the same root.
        ButterKnife.inject(this, root);
        this.danmakuView = (IDanmakuView) root.findViewById(R.id.danmakuView);
        this.activity = activity;
        this.danmakuController = new GoodDanmakuController(this.activity);
        this.danmakuController.attach(this.danmakuView);
        this.eventTracker = new GoodEventTracker();
        subscribeEvents();
    }

    private void subscribeEvents() {
        ConfigLoader.getInstance().load().subscribe(new UserLoginCallback(this));
        // User settings are loaded only for a logged-in user, while the config load runs on every
        // call.
        if (UserManager.getInstance().isLoggedIn()) {
            UserConfigurationManager.getInstance().load(5).subscribe(new SettingsCallback(this));
        }
    }

    public final void bindGood(final Good good) {
        subscribeEvents();

        bindImages(good);

        // The controller is cleared on every bind, even when the flags then skip attaching.
        danmakuController.clear();

        if (this.danmakuEnabled && this.danmakuVisible) {
            this.danmakuController.attach(this.danmakuView);

            // Tracking is sent only when danmaku is attached, and a good with no user is sent with
            // user id 0.
            eventTracker.track("Good", good.id, this.getDanmakuController())
                .setUserId(good.user == null ? 0 : good.user.id)
                .send();
        }
    }

    public final void bindImages(final Good good) {
        // Reusing the adapter already on the pager means a rebind swaps the good instead of
        // creating a new adapter; the first bind builds one on the application context and links
        // it to the pager.
        imageAdapter = (GoodImagePagerAdapter) vpGoodImage.getAdapter();
        if (null != imageAdapter) {
            imageAdapter.setGood(good, new ImagePagerCallback(this));
        } else {
            imageAdapter = new GoodImagePagerAdapter(activity.getApplicationContext(), good, new ImagePagerCallback(this));
            imageAdapter.setViewPager(vpGoodImage);
            vpGoodImage.setAdapter(imageAdapter);
        }
        // Keeps up to five pages on each side of the current one alive, and every bind returns to
        // the first image.
        vpGoodImage.setOffscreenPageLimit(5);
        vpGoodImage.setCurrentItem(0);

        // Removing old listeners first stops earlier binds from also writing the label with their
        // own good's image count.
        vpGoodImage.clearOnPageChangeListeners();
        vpGoodImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so with three images, selecting position 2 shows 3/3.
                tvPageIndex.setText((position + 1) + "/" + good.images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // good.images must not be null here; with one image or none the label is hidden, otherwise
        // it starts at 1/n.
        if (good.images.size() > 1) {
            tvPageIndex.setVisibility(View.VISIBLE);
            tvPageIndex.setText("1/" + good.images.size());
        }
        else {
            tvPageIndex.setVisibility(View.GONE);
        }
    }

    public final GoodDanmakuController getDanmakuController() {
        return this.danmakuController;
    }

    public final void startDanmaku() {
        if (this.danmakuEnabled && this.danmakuVisible) {
            this.danmakuController.start();
        }
    }

    public final void pauseDanmaku() {
        if (null != this.danmakuController) {
            this.danmakuController.pause();
        }
    }

    public final void resumeDanmaku(final Good good) {
        subscribeEvents();

        this.danmakuController.clear();
        if (this.danmakuEnabled && this.danmakuVisible) {
            this.danmakuController.resume(this.danmakuView);

            eventTracker.track("Good", good.id, this.getDanmakuController())
                .setUserId(good.user == null ? 0 : good.user.id)
                .send();
        }
    }

    public final void resizeImagePager(Good good) {
        if (imageAdapter != null) {
            imageAdapter.reset();
        }

        if (good != null && good.hasImage() && vpGoodImage != null) {
            Image image = good.images.get(0);
            // Zero sizes are rejected before dividing; for example, an image 800 wide and 600 high
            // on a 1080-wide screen gives 600 * 1080 / 800 = 810, and multiplying before the
            // integer division keeps the result exact.
            if (image != null && image.height > 0 && image.width > 0) {
                // Scale the pager to the screen width, keeping the first image's aspect ratio
                int mMaxWidth = ScreenUtils.getInstance().getScreenWidth();
                int mMaxHeight = image.height * mMaxWidth / image.width;
                ScreenUtils.setViewSize(vpGoodImage, mMaxWidth, mMaxHeight);
            }
        }
    }
}
