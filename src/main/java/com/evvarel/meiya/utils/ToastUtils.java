/*
 * Shows short toasts with the context from ApplicationHolder; showToast, showShort and show behave
 * the same. A null context or message shows nothing. On the main thread the toast shows at once;
 * from any other thread it is posted to the main looper.
 */
package com.evvarel.meiya.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * Short toasts from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void show(final String message) {
        final Context context = ApplicationHolder.context();
        if (context == null || message == null) {
            return;
        }
        // Toast must be created on a looper thread, so calls from other threads are handed to a
        // main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
