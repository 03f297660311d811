/*
 * Splash screen. It shows a configured promotional image for a set number of seconds, then leaves.
 * onViewCreated schedules two timers on the UI thread: an initial delay of 1s, and a timeout of
 * TIME_OUT. Both are lengthened by 800 ms when MarkChecker reports a mark. loadImage fetches the
 * image through Fresco. startActivityImage then either shows the skip button and waits show_second
 * seconds, or leaves at once. Timers and taps race to call finish(), and isFinished lets only the
 * first one act. finish() either starts MainTabActivity or removes this fragment, then posts
 * WelcomeFinishedEvent.
 */
package com.evvarel.meiya.ui.welcome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.flags.MarkChecker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import cn.talrolor.meiya.common.m.Configuration;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.ImageUrlBuilder;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.utils.ImageUtils2;
import com.viewpagerindicator.CirclePageIndicator;

import bolts.Task;
import de.greenrobot.event.EventBus;

@TargetApi(12)
public class WelcomeFragment extends BaseFragment {

    public static final String TAG = "WelcomeFragment";
    /**
     * Milliseconds before the timeout continuation runs, with extraDelayTime added.
     */
    public static final long TIME_OUT = 3000;

    /**
     * Argument key. When true, finish() starts MainTabActivity and finishes the host activity.
     * Otherwise it only removes this fragment.
     */
    public static final String EXTRA_START_IN_ACTIVITY = "start_in_activity";
    private boolean isStartInActivity = false;

    FrescoImageLoader mFrescoImageLoader;
    AppPreference preference;

    ImageView ivImage;
    private ViewPager vpGuideView;
    private View tvSkip;
    RelativeLayout rlWelcome;
    ViewStub vsGuideView;

    private CirclePageIndicator indicator;

    /**
     * Read by startActivityImage and openActivityPage, so it must be set before either runs.
     */
    Configuration mConfiguration;
    GuideViewPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrescoImageLoader = new FrescoImageLoader();

        ConfigManager.start();
        // Marked unfinished here; finish() sets it back to true.
        ConfigManager.setFinished(false);

        Bundle args = getArguments();
        if (args != null) {
            isStartInActivity = args.getBoolean(EXTRA_START_IN_ACTIVITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_welcome_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvSkip = findViewById(R.id.ivSkip);
        rlWelcome = (RelativeLayout) findViewById(R.id.rlWelcome);
        vsGuideView = (ViewStub) findViewById(R.id.vsGuideView);
        vsGuideView.setVisibility(View.GONE);
        preference = new AppPreference(getActivity());
        // Must run before the delays below, because it sets extraDelayTime. Example: when marked,
        // the first delay is 1800 ms and the timeout is 3800 ms.
        setupMark();
        setListeners();
        Task.delay(1000 + extraDelayTime)
                .continueWith(new InitialDelayContinuation(this), Task.UI_THREAD_EXECUTOR);
        setupTimeOut();
    }

    private int extraDelayTime = 0;

    private void setupMark() {
        MarkChecker mChecker = new MarkChecker();
        if (mChecker.isMarked()) {
            extraDelayTime = 800;
            findViewById(R.id.ivMark).setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        ivImage.setOnClickListener(new ImageClickListener(this));
        tvSkip.setOnClickListener(new SkipClickListener(this));
    }

    private void setupTimeOut() {
        Logger2.debug(TAG, "setupTimeOut: ");
        Task.delay(TIME_OUT + extraDelayTime)
                .continueWith(new TimeoutContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    final void loadConfigurations() {
        ConfigLoader.getInstance().loadConfiguration().continueWith(new ConfigLoadedContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * isFinished makes finish() run once. isImageLoaded decides whether startActivityImage shows
     * the image or leaves.
     */
    boolean isFinished = false;
    boolean isImageLoaded = false;
    final void loadImage(Configuration response) {
        Logger2.debug(TAG, "loadImage: " + response.start_activity_page.image_url);
        final long begin = System.currentTimeMillis();
        // The view is sized to the full screen, and the same width and height go into the image
        // url, so the fetched image matches the view.
        ScreenUtils.setViewSize(ivImage, ScreenUtils.screenWidth, ScreenUtils.screenHeight);

        String url = new ImageUrlBuilder().buildUrl(response.start_activity_page.image_url, ScreenUtils.screenWidth, ScreenUtils.screenHeight);
        Logger2.debug(TAG, "checkAndAppendSuffix: " + url);
        // init() is called before every load.
        mFrescoImageLoader.init();
        mFrescoImageLoader.load(getContext(), Uri.parse(url), ScreenUtils.screenWidth, ScreenUtils.screenHeight, new ImageLoadCallback(this, begin));
    }

    final void delayShowWelcomeImage() {
        Task.delay(1 * 1000)
                .continueWith(new ShowWelcomeImageContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    final void finishShowWelcomeImage() {
            startActivityImage();
    }

    private void startGuideView() {
        if (vpGuideView == null && mAdapter == null) {
            initGuideView();
            ImageUtils2.recycle(ivImage);
        }
    }

    /**
     * Making a ViewStub visible inflates it, which is why vpGuideView and indicator can be found
     * only after this line.
     */
    private void initGuideView() {
        vsGuideView.setVisibility(View.VISIBLE);
        vpGuideView = (ViewPager) findViewById(R.id.vpGuideView);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mAdapter = new GuideViewPagerAdapter(getChildFragmentManager(), new GuideButtonClickListener(this));
        vpGuideView.setAdapter(mAdapter);
        indicator.setViewPager(vpGuideView);
    }

    /**
     * Example: when the image has loaded and show_second is 3, the skip button appears and
     * finish() runs about 3000 ms later.
     */
    final void startActivityImage() {
        removeViewPager();
        if (isImageLoaded) {
            tvSkip.setVisibility(View.VISIBLE);
            delayToFinish(mConfiguration.start_activity_page.show_second);
        } else {
            finish();
        }
    }

    private void delayToFinish(int seconds) {
        // seconds is multiplied by 1000 to give milliseconds.
        Task.delay(seconds * 1000)
                .continueWith(new DelayFinishContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Does nothing when the activity is gone, the fragment is detached, the activity is finishing,
     * or an earlier call already ran.
     */
    final void finish() {
        Logger2.debug(TAG, "finish :  isFinished = " + isFinished);
        Activity activity = getActivity();
        if (activity != null && !isDetached()) {
            if (getActivity().isFinishing() || isFinished) {
                Logger2.debug(TAG, "finish :  getActivity().isFinishing() || isFinished");
                return;
            }
            isFinished = true;
            ConfigManager.start();
            ConfigManager.setFinished(true);

            // Swaps the window background to bg_main before leaving.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_main)));

            if (isStartInActivity) {
                Logger2.debug(TAG, "finish :  startActivity");
                getActivity().startActivity(new Intent(getActivity(), MainTabActivity.class));
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                getActivity().finish();
            } else {
                Logger2.debug(TAG, "finish :  removeFragment");
                // commitAllowingStateLoss lets the removal go through even after the state is
                // saved, since this can run from a delayed task.
                getFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).remove(this).commitAllowingStateLoss();
            }
            // Posted in both branches, only after the guard passes.
            EventBus.getDefault().post(new WelcomeFinishedEvent());
        }
    }

    final void openActivityPage() {
        // finish() runs first, so a later timeout or delay finds isFinished set and does nothing.
        this.finish();
        MessageManager.getInstance().openUrl(mConfiguration.start_activity_page.url, getActivity());
        StatsTracker.getInstance().trackClick(mConfiguration.start_activity_page.clickable_id);
        if (isStartInActivity && getActivity() != null) {
            // Slide-in transition for the start-activity case; it replaces the fade that finish()
            // set.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//从右边划入
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        removeViewPager();
        ImageUtils2.recycle(ivImage);
        // Releases the Fresco loader that was created in onCreate.
        mFrescoImageLoader.release();
    }

    /**
     * Empties the adapter's arrays so its count drops to 0, then drops both references.
     */
    private void removeViewPager() {
        if (mAdapter != null) {
            mAdapter.onDestory();
            mAdapter = null;
        }
        if (vpGuideView != null) {
            vpGuideView = null;
        }
    }

    @Override
    public void setCurrentClass() {
    }
}
