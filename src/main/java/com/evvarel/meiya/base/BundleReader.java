package com.evvarel.meiya.base;

import android.os.Bundle;

/**
 * Reads a screen's extras whether they came as numbers or as text (routes from web pages and
 * pushes put numbers as strings). A missing bundle reads as empty; a missing or unreadable value
 * gives the default.
 */
public class BundleReader {

    private final Bundle mBundle;

    public BundleReader(Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getInt(String key, int defaultValue) {
        Object o = mBundle.get(key);
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            try {
                return Integer.parseInt(((String) o).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object o = mBundle.get(key);
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof String) {
            try {
                return Long.parseLong(((String) o).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    /** 0 when missing. */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    /** The value as text, or null when missing. */
    public String getString(String key) {
        Object o = mBundle.get(key);
        return o == null ? null : String.valueOf(o);
    }

    public Object getValue(String key) {
        return mBundle.get(key);
    }
}
