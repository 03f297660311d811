/*
 * Acts as the process-wide entry point under Tinker. The constructor records the instance, and
 * onBaseContextAttached installs MultiDex and fills ApplicationHolder and LeakWatcher. onCreate
 * then runs init, and only after it starts streaming, UI, activity tracking and the activity
 * stack. init runs initInUi and then initInBackground in sequence, so configuration and analytics
 * exist before user, crash, cache, sharing, tracking and image loading are set up. After startup
 * the instance hands out lazily built shared objects (two HTTP clients, a disk cache, user agent
 * and network type values) and holds a few flags and log identities.
 */
package com.evvarel.meiya;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.common.soloader.SoLoaderShim;
import com.evvarel.commons.Commons;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.RefreshableValue;
import com.evvarel.meiya.cmpts.activity.ActivityTracker;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.flags.AppSettings;
import com.evvarel.meiya.cmpts.json.GsonFactory;
import com.evvarel.baselibrary.log.CrashHandler;
import com.evvarel.meiya.cmpts.rest.interceptor.RequestInterceptor;
import com.evvarel.meiya.cmpts.settings.SettingsPreference;
import com.evvarel.meiya.cmpts.share.ShareDialogController;
import com.evvarel.meiya.cmpts.stack.ActivityStackManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.cache.GsonDiskCache;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.tinker.util.ApplicationHolder;
import com.evvarel.meiya.tinker.util.LeakWatcher;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.init.UiInitializer;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import hugo.weaving.DebugLog;

import java.util.concurrent.TimeUnit;

public class SampleApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.APP";

    static {
        // Loads the native webp library when the class is loaded; an UnsatisfiedLinkError is
        // swallowed so class loading and startup continue without it.
        try {
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Default threshold for setLowHeapSize, also used when the debug setting is 0.
     */
    public static final int HEAP_SIZE = 64;

    public static String APP_NAME = "meiya";

    /**
     * Set in the constructor, so getInstance returns null until Tinker has built this object.
     */
    private static SampleApplicationLike sInstance;

    /**
     * Created on first use by getUserAgent and getNetworkType, then kept for the life of the
     * process and asked for a value on every call.
     */
    static RefreshableValue<String> sUserAgent;
    static RefreshableValue<String> sNetworkType;

    /**
     * Built on first call to getOkHttpClientOld and reused afterwards; mOkHttpClient plays the
     * same role for getOkHttpClient.
     */
    OkHttpClient okHttpClient;

    okhttp3.OkHttpClient mOkHttpClient;

    private boolean mLowHeapSize;

    private String mLogUserId;

    private String mLogUserName;

    private GsonDiskCache mHttpDiskCache;

    private boolean mIsFirstScrollLookOrderOrMore;

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        sInstance = this;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // MultiDex.install runs right after the base context is attached, so classes in secondary
        // dex files can be resolved during the rest of startup.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        // These are filled before LeakWatcher is set up and before onCreate, so code from here on
        // can reach the Application statically.
        ApplicationHolder.application = getApplication();
        ApplicationHolder.applicationContext = getApplication().getApplicationContext();
        LeakWatcher.setApplicationLike(this);
        LeakWatcher.init();
        LeakWatcher.install(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(android.app.Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application, because this class is a Tinker delegate and not an
        // Application itself.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // init runs first, so the initializers below start with configuration, analytics, crash
        // handling and caches already in place.
        init();

        StreamingEnv.init(getApplication().getApplicationContext());
        UiInitializer.init(getApplication());
        ActivityTracker.init(getApplication());
        ActivityStackManager.init(getApplication());
    }

    public static SampleApplicationLike getInstance() {
        return sInstance;
    }

    @DebugLog
    private void init() {
        // Both phases run one after the other on the calling thread; initInBackground starts no
        // thread of its own.
        initInUi();
        initInBackground();
    }

    private void initInUi() {
        Commons.init(getApplication());
        Dimens.init(getApplication());

        // The flags AppConfig is initialized with the Application here; the later isDebug lookups
        // during startup use the no-argument getInstance after this call.
        com.evvarel.meiya.cmpts.flags.AppConfig.getInstance(getApplication()).init();
        // The library's logging (CrashHandler below, widgets' Logger) reads Analytics.
        com.evvarel.baselibrary.Analytics.init(getApplication(), com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug());
        // Fills the static currentSettings of the cmpts AppConfig, a different class from the
        // flags AppConfig used above.
        AppConfig.currentSettings = new SettingsPreference(getApplication()).load();

        // The scroll flag starts as true on every process start.
        setIsFirstScrollLookOrderOrMore(true);
    }

    private void initInBackground() {
        UserManager.getInstance().init();

        initRouter();

        // Stays after initInUi, so Analytics is ready when this handler logs.
        CrashHandler.install(new CrashHandler());

        // getHttpDiskCache takes its directory from CacheManager, so the disk cache should not be
        // requested before this step.
        CacheManager.getInstance().init();

        com.umeng.analytics.MobclickAgent.getAgent();

        // Sharing receives the debug flag from the AppConfig initialized in initInUi.
        ShareManager.getInstance().init(getApplication(), com.evvarel.meiya.cmpts.flags.AppConfig.getInstance(getApplication()).isDebug());

        GrowingIOTracker.prepare();
        GrowingIOTracker.init(getApplication());

        // 初始化图片加载
        createFrescoImageLoader().init(getApplication());
        // talrolor's screens, routes and pushes run in this program: what they need of its APP, and the
        // startup data (the alpha control that holds back posting) its WelcomeActivity loads at its start
        cn.talrolor.meiya.aa.application.APP.setUp(getApplication());
        cn.talrolor.meiya.common.p.CommonProcess.loadStartupData();

        // Runs the Weibo checks only when AppConfig reports debug.
        if (com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug()) {
            testWeiboApi();
        }
    }

    private void testWeiboApi() {
        // Each step runs only when its own AppSettings switch is on; the AuthInfo is created but
        // not kept.
        final AppSettings settings = new AppSettings(getApplication());
        if (settings.isWeiboAuthTestEnabled()) {
            String SCOPE =
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog,invitation_write";
            new AuthInfo(getApplication(), "YOUR_WEIBO_APP_KEY", "http://api.app.example/v1/posts/1", SCOPE);//appKey, redirectUrl, scope
        }
        if (settings.isWeiboShareTestEnabled()) {
            IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getApplication(), "YOUR_WEIBO_APP_KEY");

            mWeiboShareAPI.registerApp();
        }
    }

    public void leakCanaryWatch(Object obj) {
    }

    private void initRouter() {
        MessageManager.getInstance().init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setStrictMode() {
    }

    public void exit() {
        // Clears the tracked activity stack first, then kills the process; System.exit runs only
        // if killProcess has not already ended it.
        ActivityStackManager.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String getUserAgent() {
        // Builds the holder on the first call and reuses it afterwards, returning whatever its
        // getValue gives.
        if (sUserAgent == null) {
            sUserAgent = new RefreshableValue<>(new UserAgentProvider());
        }
        return sUserAgent.getValue();
    }

    public static String getNetworkType() {
        // Lazily built in the same way as getUserAgent, from a NetworkTypeProvider.
        if (sNetworkType == null) {
            sNetworkType = new RefreshableValue<>(new NetworkTypeProvider());
        }
        return sNetworkType.getValue();
    }


    @Deprecated
    public OkHttpClient getOkHttpClientOld() {
        // Built once with 30-second connect, read and write timeouts, and the RequestInterceptor
        // is added only at creation; later calls return the same client.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClient.interceptors().add(new RequestInterceptor());
        }
        return okHttpClient;
    }

    public okhttp3.OkHttpClient getOkHttpClient() {
        // Uses the same 30-second timeouts as the old client but adds no interceptor; the built
        // client is cached in mOkHttpClient.
        if (mOkHttpClient == null) {
            okhttp3.OkHttpClient.Builder okHttpClientBuilder = new okhttp3.OkHttpClient.Builder();

            okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

            mOkHttpClient = okHttpClientBuilder.build();
        }
        return mOkHttpClient;
    }

    public FrescoImageLoader createFrescoImageLoader() {
        // Returns a new loader on every call; startup uses one to set up image loading.
        return new FrescoImageLoader();
    }

    public GsonDiskCache getHttpDiskCache() {
        // Created on the first call from CacheManager's cache directory and the shared Gson, so
        // CacheManager must already be initialized, which initInBackground does.
        if (mHttpDiskCache == null) {
            mHttpDiskCache = new GsonDiskCache(CacheManager.getInstance().getCacheDirectory(),
                    GsonFactory.getGson());
        }
        return mHttpDiskCache;
    }

    public ShareDialogController createShareDialogController() {
        return null;
    }

    public static void L(String content) {
        // Writes to logcat under the tag app_test only when AppConfig reports debug; otherwise the
        // message is dropped.
        if (com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug()) {
            android.util.Log.d("app_test", content);
        }
    }

    public void setLowHeapSize(int maxMemory) {
        // maxMemory is compared with a limit in the same unit: HEAP_SIZE by default, or in debug
        // the AppSettings value, where 0 falls back to HEAP_SIZE. Example: maxMemory 48 gives 48 <
        // 64, so heap is low; in debug with a setting of 128, maxMemory 96 is also low.
        int heapSize = HEAP_SIZE;
        if (com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug()) {
            AppSettings settings = new AppSettings(getApplication().getApplicationContext());
            heapSize = settings.getHeapSizeLimit();
            if (heapSize == 0) {
                heapSize = HEAP_SIZE;
            }
            android.util.Log.d("setLowHeapSize", "limit = " + heapSize);
        }
        // The comparison is strictly less than, so a maxMemory equal to the limit is not low.
        mLowHeapSize = maxMemory < heapSize;

        Log.d("setLowHeapSize", "mLowHeapSize = " + mLowHeapSize);
    }

    public boolean isLowHeapSizeLimit() {
        // Returns false until setLowHeapSize has been called.
        return mLowHeapSize;
    }

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    public Object getSystemService(String key) {

        return getApplication().getSystemService(key);
    }

    public void setLogUserName(String logUserName) {
        // The log identity fields are plain holders, null until set.
        mLogUserName = logUserName;
    }

    public String getLogUserName() {
        return mLogUserName;
    }

    public void setLogUserId(String logUserId) {
        mLogUserId = logUserId;
    }

    public String getLogUserId() {
        return mLogUserId;
    }

    public boolean isFirstScrollLookOrderOrMore() {
        return mIsFirstScrollLookOrderOrMore;
    }

    public void setIsFirstScrollLookOrderOrMore(boolean mIsFirstScrollLookOrderOrMore) {
        // Reset to true by initInUi on each start; callers may clear it afterwards.
        this.mIsFirstScrollLookOrderOrMore = mIsFirstScrollLookOrderOrMore;
    }
}
