package com.evvarel.baselibrary.data;

import android.content.Context;

/**
 * The older name of a named preferences file; it shares BasePrefs' kept editor and helpers.
 */
public class BasePreferences extends BasePrefs {
    public BasePreferences(Context context, String name) {
        super(context, name);
    }
}
