/*
 * Caches one value from a loader and reloads it inside get when it goes stale.
 */
package cn.talrolor.meiya.aa.base;

/**
 * 持有一个value，每次获取值时可以自动做刷新。
 * 每一个实例都维护一个单例实例，而且不是线程安全的，所以刷新最好发生在主线程上。
 */
public class RefreshableValue<T> {

    T value;
    long lastRefreshTime = 0;
    RefreshRunnable<T> loader;
    long maxAgeMillis;

    /**
     * @param maxAgeMillis 最多隔多长时间刷新一次。
     */
    public RefreshableValue(RefreshRunnable<T> loader, long maxAgeMillis) {
        this.loader = loader;
        this.maxAgeMillis = maxAgeMillis;
    }

    /**
     * 会自动根据最后的刷新时间，与maxAgeMills的比较，来决定是否进行刷新操作。
     */
    public T get() {
        // A null value forces a load on every call, including when the loader returns null.
        // Otherwise, with maxAgeMillis 1000 and a load at t=5000, the cached value is served
        // through t=6000 and reloaded from t=6001.
        if (value == null || System.currentTimeMillis() - lastRefreshTime > maxAgeMillis) {
            value = loader.load();
            lastRefreshTime = System.currentTimeMillis();
        }
        return value;
    }

    public static interface RefreshRunnable<T> {
        T load();
    }
}
