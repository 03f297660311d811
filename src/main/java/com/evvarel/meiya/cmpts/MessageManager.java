package com.evvarel.meiya.cmpts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * Opens the screens a message (push or link) points at.
 */
public final class MessageManager {
    public static final String EXTRA_PAGE = "page";
    static final String LAUNCHER_ACTIVITY = "com.evvarel.meiya.ui.welcome.LauncherActivity";

    private static final MessageManager INSTANCE = new MessageManager();
    private boolean initialized;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens the screen of this program that handles the url; false when none does.
     */
    public boolean handleUrl(String url) {
        Context context = ApplicationHolder.context();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Starts the program on the named page (e.g. "messages").
     */
    public void openPage(String page) {
        Context context = ApplicationHolder.context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LAUNCHER_ACTIVITY);
        intent.putExtra(EXTRA_PAGE, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen the url points at, from the given activity; the browser when no screen of
     * this program handles it.
     */
    public void openUrl(String url, android.app.Activity activity) {
        if (!handleUrl(url) && activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
