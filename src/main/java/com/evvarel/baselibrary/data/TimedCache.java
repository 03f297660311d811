package com.evvarel.baselibrary.data;

/**
 * Holds one value for a given time; once that time has passed since it was loaded, the next get()
 * loads it again from the supplier.
 */
public class TimedCache<T> {
    public interface ValueSupplier {
        Object get();
    }

    private final ValueSupplier supplier;
    private final long maxAgeMillis;
    private T value;
    private long loadedAt;
    private boolean loaded;

    public TimedCache(ValueSupplier supplier, long maxAgeMillis) {
        this.supplier = supplier;
        this.maxAgeMillis = maxAgeMillis;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        long now = System.currentTimeMillis();
        if (!loaded || now - loadedAt >= maxAgeMillis) {
            value = (T) supplier.get();
            loadedAt = now;
            loaded = true;
        }
        return value;
    }
}
