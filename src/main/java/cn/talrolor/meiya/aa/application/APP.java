package cn.talrolor.meiya.aa.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.Fragment;

import cn.talrolor.meiya.aa.base.RefreshableValue;
import cn.talrolor.meiya.aa.util.VersionUtil;
import cn.talrolor.meiya.debug.DebugManager;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import com.evvarel.logger.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evvarel.logger.LoggerFactory;
import com.evvarel.logger.SimpleLogger;

/**
 * Application of the talrolor program: holds the process-wide instance, the logger factory, the
 * user agent and network type sent with each request, and sets up the image loaders and the app's
 * routes at start.
 */
public class APP extends Application {

    /** Hands out loggers by tag; getLogger and createLogger give the same kind of logger. */
    public static class AppLoggerFactory implements LoggerFactory {
        @Override
        public Logger createLogger(String tag) {
            return new SimpleLogger(tag);
        }

        public Logger getLogger(String tag) {
            return createLogger(tag);
        }
    }

    public static final AppLoggerFactory loggerFactory = new AppLoggerFactory();

    private static APP instance;

    private static final RefreshableValue<String> userAgent = new RefreshableValue<String>(new RefreshableValue.RefreshRunnable<String>() {
        @Override
        public String load() {
            return "meiya/" + VersionUtil.getVersionName(getContext()) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
    }, Long.MAX_VALUE);

    private static final RefreshableValue<String> networkType = new RefreshableValue<String>(new RefreshableValue.RefreshRunnable<String>() {
        @Override
        public String load() {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }, 10 * 1000);

    @Override
    public void onCreate() {
        super.onCreate();
        // The three programs share one resource table, and some layouts this program inflates
        // (welcome, banner) also hold the newer programs' Fresco image views, which need Fresco.
        Fresco.initialize(this);
        setUp(this);
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler());
    }

    /**
     * What this program's screens, routes and pushes need at start: the instance (over the running
     * application when that is another program's), the URLs, the image loader and the routes. They run
     * inside the meiya program, whose application (SampleApplicationLike) calls this at its start too.
     */
    public static void setUp(Application application) {
        instance = application instanceof APP ? (APP) application : over(application);
        DebugManager.getInstance(application).applyUrls();
        ImageLoadManager.getInstance().init(application);
        AppRouter.getInstance().registerRoutes();
    }

    /**
     * When another program's Application runs without calling setUp (beauty's), the layouts it shares with
     * this program still build this program's views, so they get an instance over the running application.
     */
    public static APP getInstance() {
        if (instance == null) {
            try {
                Application running = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (running != null) {
                    instance = over(running);
                }
            } catch (ReflectiveOperationException e) {
                loggerFactory.getLogger("APP").errorWithThrowable("no running application", e);
            }
        }
        return instance;
    }

    private static APP over(Application running) {
        APP app = new APP();
        app.attachBaseContext(running);
        return app;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getUserAgent() {
        return userAgent.get();
    }

    public static String getNetworkType() {
        return networkType.get();
    }

    public void onFragmentDestroyed(Fragment fragment) {
        loggerFactory.getLogger("APP").debug("onFragmentDestroyed: " + fragment.getClass().getSimpleName());
    }
}
