package com.evvarel.commons;

import android.content.Context;

/**
 * Holds the application context for the commons helpers (ScreenUtils and the like).
 */
public final class Commons {
    private static Context sContext;

    private Commons() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
