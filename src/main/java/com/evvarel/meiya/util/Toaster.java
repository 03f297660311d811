package com.evvarel.meiya.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on a context (a screen that is gone shows nothing).
 */
public class Toaster {
    private final Context mContext;

    public Toaster(Context context) {
        mContext = context;
    }

    public void shortToast(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void shortToast(int resId) {
        if (mContext != null) {
            Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
