package com.evvarel.beauty;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helper. Robolectric gives every test a new Application but keeps static fields, so the
 * app's singletons would still hold the previous test's context and files: fresh() drops them and
 * starts the new Application as the program does (onCreate, then initSdks as the first screen
 * calls it).
 */
public final class TestApp {
    private static final String[] SINGLETONS = {
            "com.evvarel.beauty.component.router.AppRouter", "com.evvarel.beauty.data.AppSettings",
            "com.evvarel.beauty.data.AccountManager", "com.evvarel.beauty.data.preference.TokenStore",
            "com.evvarel.beauty.data.preference.AppPrefs", "com.evvarel.beauty.component.push.device.DeviceManager",
            "com.evvarel.beauty.data.net.ApiClient", "com.evvarel.beauty.data.stats.StatsTracker",
            "com.evvarel.beauty.component.FileUploadManager", "com.evvarel.beauty.component.dns.DnsResolverHelper",
            "com.evvarel.beauty.component.city.CityDatabase", "com.evvarel.beauty.data.net.HttpDnsResolver",
            "com.evvarel.beauty.data.preference.DeviceIdCache", "com.evvarel.baselibrary.AppMetas"};

    public static MyApplication fresh() throws Exception {
        dropSingletons();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        app.initSdks();
        return app;
    }

    /** What a process restart leaves: the files and preferences, no objects in memory. */
    public static void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field initialized = MyApplication.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    private TestApp() {
    }
}
