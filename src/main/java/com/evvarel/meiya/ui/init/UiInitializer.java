package com.evvarel.meiya.ui.init;

import android.app.Application;

/**
 * Keeps the Application for UI code that needs it before any activity exists.
 */
public final class UiInitializer {
    private static Application sApplication;

    private UiInitializer() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
