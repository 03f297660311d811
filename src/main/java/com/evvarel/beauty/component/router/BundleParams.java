/*
 * Wraps an Android Bundle so that typed reads return the caller's default instead of failing, and
 * so that numbers stored as text are still read. Every getter reads the one extras instance, which
 * the constructor makes sure is never null.
 */
package com.evvarel.beauty.component.router;

import android.os.Bundle;

/**
 * bundle里的参数获取类
 */

public class BundleParams {

    Bundle extras;

    public BundleParams(Bundle extras) {
        this.extras = extras;
        // Swapping a null Bundle for an empty one lets every getter call extras without a null
        // check, so a missing Bundle acts like one with no keys.
        if (this.extras == null) {
            this.extras = new Bundle();
        }
    }

    /**
     * Only Integer and String values are used. For example, "42" gives 42, while "4x", a Long or a
     * Double gives defaultValue back, because the parse exception is swallowed.
     */
    public int getInt(String key, int defaultValue) {
        Object obj = extras.get(key);
        if (obj != null) {
            if (obj instanceof Integer) {
                defaultValue = (int) obj;
            } else if (obj instanceof String) {
                try {
                    defaultValue = Integer.parseInt((String) obj);
                } catch (Exception e) {
                }
            }
        }

        return defaultValue;
    }

    /**
     * An Integer stored under the key is not widened, so an int value gives defaultValue here;
     * only Long or parseable String values are read.
     */
    public long getLong(String key, long defaultValue) {
        Object obj = extras.get(key);
        if (obj != null) {
            if (obj instanceof Long) {
                defaultValue = (long) obj;
            } else if (obj instanceof String) {
                try {
                    defaultValue = Long.parseLong((String) obj);
                } catch (Exception e) {
                }
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return extras.getBoolean(key, defaultValue);
    }

    public <T> T getSerializable(String key) {
        return (T) extras.getSerializable(key);
    }
}
