/*
 * Splash screen that initializes SDKs and leaves for MainActivity after TIME, unless the online
 * configuration supplies a start-page image. In that case the image is shown and a second, forced
 * timer set from the page's show_second decides the exit. Tapping the image can open the page's
 * url, and the skip button leaves at once. Both timers and the config request share one
 * CompositeSubscription that onDestroy cancels. finishAndToMain checks mIsFinish, so the several
 * exit paths start MainActivity only once.
 */
package com.evvarel.beauty.ui;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.OnlineConfigManager;
import com.evvarel.beauty.data.model.Configuration;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.meiya.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * In milliseconds: the default wait before leaving when no start page is shown.
     */
    public static final long TIME = 3000L;//跳转到首页时间
    @BindView(R.id.iv_activity_page) MyDefaultImageView ivActivityPage;
    @BindView(R.id.ivSkip) ImageView ivSkip;
    @BindView(R.id.fl_activity_page) FrameLayout flActivityPage;
    private CompositeSubscription mSubscription;
    private FrescoImageLoader mFrescoImageLoader;
    /**
     * Set as soon as a config with an image url arrives, not when the image has drawn; it stops
     * the default timer from exiting.
     */
    private boolean mIsImageLoaded;
    /**
     * Read and written under finishAndToMain's lock; once true, later exit requests are ignored.
     */
    private boolean mIsFinish;

    @Override
    protected void onBaseInitBeforeContentView() {
        super.onBaseInitBeforeContentView();
        MyApplication.getInstance().initSdks();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSubscription = new CompositeSubscription();
        mFrescoImageLoader = new FrescoImageLoader();
        //一定时间后进主界面
        setupWelcomeTimeToFinish(TIME, false);
        loadConfigurations();

        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishAndToMain();
            }
        });
    }

    /**
     * Each call adds its own timer, and force decides whether that timer exits even with a start
     * page showing; e.g. the default call, 3000 ms with force false, exits only if no image config
     * has arrived by then.
     */
    private void setupWelcomeTimeToFinish(long millisecond, final boolean force) {
        mSubscription.add(Observable.just("finish")
                                    .delay(millisecond, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onNext(String s) {

                                        }

                                        @Override
                                        public void onCompleted() {
                                            // A non-forced timer gives way to a start page; a
                                            // forced one always exits.
                                            if (force || !mIsImageLoaded) {
                                                finishAndToMain();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // An error is handled like completion, so a failed
                                            // delay still leaves the screen.
                                            onCompleted();
                                        }
                                    }));
    }

    private void loadConfigurations() {
        mSubscription.add(OnlineConfigManager.getInstance()
                                  .requestConfig()
                                  .subscribe(new ApiSubscriber<Configuration>() {
                                      @Override
                                      public void onSuccess(Configuration configuration) {
                                          // Only a config with a non-empty image url shows a start
                                          // page; anything else leaves the default timer in
                                          // charge.
                                          if (configuration != null
                                                  && configuration.start_activity_page != null
                                                  && !TextUtils.isEmpty(configuration.start_activity_page.image_url)) {
                                              // Set first so the pending default timer, when it
                                              // fires, does not exit.
                                              mIsImageLoaded = true;
                                              setActivityPage(configuration.start_activity_page);
                                          }
                                      }

                                      @Override
                                      public void onApiError(ApiException e) {
                                          // Errors are only logged, and the default timer still
                                          // exits.
                                          Logger.errorWithThrowable(TAG, e.getMessage(), e);
                                      }
                                  }));

    }

    private void setActivityPage(final Configuration.StartActivityPage page) {
        //根据page的配置重新设置finish时间
        setupWelcomeTimeToFinish(page.show_second * 1000, true);

        flActivityPage.setVisibility(View.VISIBLE);
        mFrescoImageLoader.displayWithPostprocessor(page.image_url, ivActivityPage, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed image load is only logged, and the forced timer still exits.
                Logger.errorWithThrowable(TAG, throwable.getMessage(), throwable);
            }
        }, null);

        ivActivityPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps do nothing when the page has no url.
                if (!TextUtils.isEmpty(page.url)) {
                    // MainActivity is started first, so the routed screen opens on top of it.
                    finishAndToMain();
                    AppRouter.getInstance().open(page.url, WelcomeActivity.this);
                    StatsTracker.getInstance().trackRecommendBanner(page.clickable_id);
                }
            }
        });
    }

    private void finishAndToMain() {
        // The lock plus the flag keep timer callbacks and clicks from starting MainActivity twice.
        synchronized (this) {
            if (!mIsFinish) {
                mIsFinish = true;
                toActivity(MainActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending timers and the config request so none of them fire on a destroyed
        // activity.
        if(mSubscription != null){
            mSubscription.unsubscribe();
        }
    }
}
