/*
 * Reads numeric extras from a Bundle leniently, accepting either the boxed number or its decimal
 * string and otherwise falling back to the caller's default. A null bundle is replaced by an empty
 * one, so lookups never hit null.
 */
package cn.talrolor.meiya.aa.base;

import android.os.Bundle;

public class RouterExtras {

    Bundle bundle;

    public RouterExtras(Bundle b) {
        this.bundle = b;
        if (this.bundle == null) {
            this.bundle = new Bundle();
        }
    }

    public int getInt(String key, int defaultValue) {
        Object o = bundle.get(key);
        if (o != null) {
            // An Integer is returned as stored and a String is parsed, so "42" gives 42. "4.2", an
            // out-of-range string or a Long under the key all give defaultValue.
            if (o instanceof Integer) {
                return (Integer) o;
            } else if (o instanceof String) {
                try {
                    return Integer.parseInt((String) o);
                } catch (Exception e) {

                }
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object o = bundle.get(key);
        if (o != null) {
            if (o instanceof Long) {
                return (Long) o;
            } else if (o instanceof String) {
                try {
                    return Long.parseLong((String) o);
                } catch (Exception e) {

                }
            }
        }
        return defaultValue;
    }

}
