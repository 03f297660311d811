/*
 * Toasts are built with the application context and shown on the main looper: inline when the
 * caller is already on it, posted otherwise.
 */
package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.talrolor.meiya.aa.application.APP;

/**
 * Short toasts on the main thread. showToastNow cancels the toast still showing before it shows
 * the new one; showToast queues behind it.
 */
public class ToastUtil {
    /**
     * The latest toast shown; it is read and written only inside the runnable, which runs on the
     * main thread.
     */
    private static Toast current;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        showToast(APP.getContext().getString(resId));
    }

    public static void showToast(String msg) {
        show(APP.getContext(), msg, false);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showToastNow(int resId) {
        showToastNow(APP.getContext().getString(resId));
    }

    public static void showToastNow(String msg) {
        show(APP.getContext(), msg, true);
    }

    private static void show(final Context context, final String msg, final boolean now) {
        // Null, empty, and the text "null" show nothing.
        if (TextUtil.isEmptyOrNull(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (now && current != null) {
                    current.cancel();
                }
                // The application context keeps the toast from holding a reference to an Activity.
                current = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                current.show();
            }
        };
        // On the main thread the toast shows at once; from other threads it is posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
