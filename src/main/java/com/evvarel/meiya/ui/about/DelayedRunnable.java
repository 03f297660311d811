package com.evvarel.meiya.ui.about;

/**
 * A moment after the screen opens, asks quietly whether there is a newer version (only the
 * "有新版本" button shows it).
 */
final class DelayedRunnable implements Runnable {
    private final AboutActivity activity;

    DelayedRunnable(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.mMyUpdateManager.checkUpdate();
        }
    }
}
