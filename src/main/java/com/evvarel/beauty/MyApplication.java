/*
 * Application entry point that sets the static instance and starts settings, routing, push and
 * tracking modules in onCreate, while further SDKs start through initSdks, whose body runs once.
 * It also provides lazily built shared values: a device id and a user-agent string, each wrapped
 * in a TimedCache, and one reused OkHttpClient with 30 second timeouts. getInstance returns null
 * until onCreate has run, and the cached loaders read through it. Low-memory callbacks clear image
 * memory caches.
 */
package com.evvarel.beauty;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.facebook.stetho.Stetho;
import com.github.moduth.blockcanary.BlockCanary;
import com.squareup.leakcanary.LeakCanary;
import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.data.TimedCache;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.beauty.component.BugtagsManager;
import com.evvarel.beauty.component.ComponentBase;
import com.evvarel.beauty.component.analytics.GrowingIOTracker;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoCaches;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.component.push.ali.AliPushManager;
import com.evvarel.beauty.component.push.getui.GeTuiManager;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.ServerConfig;
import com.evvarel.beauty.data.model.User;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.share.core.ShareManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用的入口
 */
public class MyApplication extends MultiDexApplication {
    private boolean ready;
    private static MyApplication instance;

    /**
     * Makes the body of initSdks run only on its first call.
     */
    private static volatile boolean initialized = false;
    /**
     * Static, so a setter call on any reference changes what every isEnabled call returns.
     */
    private static volatile boolean enabled = false;

    private static TimedCache<String> deviceIdCache;
    private static TimedCache<String> userAgentCache;

    OkHttpClient httpClient;

    public static MyApplication getInstance() {
        return MyApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initModules();

    }


    private void initModules() {
        // Set before any module starts, since later code such as getAppDeviceId reads getInstance().
        instance = this;
        Dimens.init(this);

        // The context-taking call comes before the no-argument getInstance() used here and in
        // initSdks.
        AppSettings.getInstance(this);
        AppSettings.getInstance().initAppData();
        AppRouter.getInstance().registerRoutes();

        AliPushManager.getInstance().init(this);

        GeTuiManager.getInstance().init(this);
        GrowingIOTracker.getInstance().init(this);
    }

    public void initSdks() {
        if (!initialized) {
            initialized = true;

            // Analytics is set up before the user and version are attached to it.
            Analytics.init(this, AppSettings.getInstance().isDebug());
            Analytics.getInstance().setAppVersion(BuildConfig.VERSION_NAME);
            // 支持声明该用户的属性
          User user = AccountManager.getInstance().getUser();
            // With no stored user, no user properties are sent.
            if (user != null) {
                Analytics.getInstance().setUser(user.id, user.userName);
            }

            // 图片加载
            FrescoImageLoader2.initialize(this);

            // 分享
            ShareManager.getInstance().init(instance, true);

            // bug反馈
            BugtagsManager.start(this);

            ensureBackgroundService();

            BlockCanary.install(this, new ComponentBase()).start();

            UmengTracker.getInstance().init(this);

            // chrome inspect
            if (AppSettings.getInstance().isDebug()) {
                // Only in debug settings.
                Stetho.initializeWithDefaults(this);
            }

        }
    }

    public void setEnabled(boolean enabled) {
        MyApplication.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void ensureBackgroundService() {
        // The Context cast selects that overload. install runs only when it returns false.
        if (!LeakCanary.isInAnalyzerProcess((Context) this)) {
            LeakCanary.install(this);
        }
    }

    public static String getAppDeviceId() {
        // The cache is built on the first call; 10 * 1000 = 10000 is the time value handed to
        // TimedCache.
        if (deviceIdCache == null) {
            deviceIdCache = new TimedCache<>(new TimedCache.ValueSupplier() {
                @Override
                public Object get() {
                    // get delegates to load, which reads the device id through the application
                    // instance.
                    return load();
                }

                public String load() {
                    return NetworkUtils.getDeviceId(MyApplication.getInstance());
                }
            }, 10 * 1000);
        }
        return deviceIdCache.get();
    }

    public static String getUserAgent() {
        if (userAgentCache == null) {
            userAgentCache = new TimedCache<>(new TimedCache.ValueSupplier() {
                @Override
                public Object get() {
                    return load();
                }

                public String load() {
                    DisplayMetrics metrics = getInstance().getResources().getDisplayMetrics();
                    // The product name part depends on the server debug flag.
                    String name = ServerConfig.ServerUrls.debugMode ? "Glowly-dev" : "Glowly";
                    // %.2f rounds density, e.g. 2.625 gives "2.63". It uses the default locale, so
                    // the decimal separator follows it. The string includes getAppDeviceId(), so
                    // building it may also fill the device id cache.
                    String userAgentFormat = "%s/%s (%s %s; Android %s; Scale/%.2f; %s) Chrome/48.0.2564.23 Mobile Safari/537.36";

                    return String.format(userAgentFormat, name, AppUtils.getVersionName(MyApplication.getInstance()),
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, metrics.density, MyApplication.getAppDeviceId());
                }
            }, 10 * 1000);
        }
        return userAgentCache.get();
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the low-memory callback clears image caches; onTrimMemory just calls super.
        FrescoCaches.clearMemoryCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public OkHttpClient getHttpClient() {
        // Built on the first call and reused afterwards, with connect, read and write timeouts of
        // 30 seconds each.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
        return httpClient;
    }
}
