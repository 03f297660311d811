/*
 * Receives a deep-link intent, schedules its URI for DeepLinkParser after a short delay, and
 * finishes at once. When the app is not yet enabled, it first starts MainActivity and waits 1000
 * ms instead of 10 ms, so the main screen opens before the link is handled.
 */
package com.evvarel.beauty.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.deeplink.DeepLinkParser;
import com.evvarel.beauty.ui.main.MainActivity;

import java.lang.ref.WeakReference;

public class DeepLinkActivity extends Activity {
    private DeepLinkHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DeepLinkHandler(this);


        //如果app未启用，先启动主界面，再延迟跳转
        if (!MyApplication.getInstance().isEnabled()) {
            startActivity(new Intent(this, MainActivity.class));
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.sendEmptyMessageDelayed(1, 10);
        }

        // Finishing right away is possible because the handler holds the activity only weakly; if
        // the activity has been collected before the message runs, the link is dropped.
        finish();
    }

    /**
     * The class is static and holds a WeakReference, so the queued message does not keep the
     * finished activity alive.
     */
    private static class DeepLinkHandler extends Handler {
        private WeakReference<DeepLinkActivity> activityRef;

        DeepLinkHandler(DeepLinkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeepLinkActivity activity = activityRef.get();
            if (activity != null) {
                Intent intent = activity.getIntent();
                // The data URI of the launching intent is parsed, with the activity as context.
                DeepLinkParser.parseDeepLink(activity, intent.getData());
            }
        }
    }
}
