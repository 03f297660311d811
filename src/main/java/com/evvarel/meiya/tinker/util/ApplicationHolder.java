package com.evvarel.meiya.tinker.util;

import android.app.Application;
import android.content.Context;

/**
 * The real Application behind the Tinker ApplicationLike, filled as soon as its base context is
 * attached.
 */
public final class ApplicationHolder {
    public static Application application;
    public static Context applicationContext;

    private ApplicationHolder() {
    }
}
