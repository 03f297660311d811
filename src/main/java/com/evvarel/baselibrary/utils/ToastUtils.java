/*
 * Shows centred toasts from any thread, using the context held by Analytics. showToastWithDuration
 * is the single path: off the main thread it reposts itself through a main-looper Handler. An
 * empty or null message falls back to the action_error string. When the toast has a view, its text
 * and background are restyled before VdsAgent.showToast is called.
 */
package com.evvarel.baselibrary.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.R;

public class ToastUtils {

    /**
     * Built on the main looper when the class loads, so posts from worker threads run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Deprecated
    public static void showToastDeprecated(int resId) {
        showResToast(resId);
    }

    public static void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showResToast(int resId) {
        showToastWithDuration(Analytics.getInstance().getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showError(Exception e) {
        // An exception with no message ends up as the action_error toast.
        showToast(e.getMessage());
    }

    public static void showToastWithDuration(final String message, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastWithDuration(message, duration);
                }
            });
        } else {

            if (TextUtils.isEmpty(message)) {
                // Goes round once more through showResToast, now with the fallback text.
                ToastUtils.showResToast(R.string.action_error);
            } else {
                Toast toast = Toast.makeText(Analytics.getInstance().getContext(), message, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // From Android 11 on, a text toast may have no view of its own to style.
                TextView messageView = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setTextColor(Color.WHITE);
                    int horizontalPadding = DensityUtils.dpToPx(messageView.getContext(), 10.0F);
                    int verticalPadding = DensityUtils.dpToPx(messageView.getContext(), 2.0F);
                    messageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    messageView.setGravity(Gravity.CENTER);
                }
                if (toast.getView() != null) {
                    toast.getView().setBackgroundResource(R.drawable.progress_hud_bg);
                }
                VdsAgent.showToast(toast);
            }
        }
    }

}
