/*
 * Activity helpers for the soft keyboard, a fading view and a one-line delete tip. The keyboard
 * methods go through InputMethodManager and act on the window token of the passed view, the
 * activity's decor view or its focused view. The delete tip is a popup placed centred above an
 * anchor view.
 */
package com.evvarel.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.R;
import com.evvarel.baselibrary.log.Logger;

public class KeyboardUtils {
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardForActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /** A screen coming back starts with the soft keyboard closed. */
    public static void onResume(Activity activity) {
        hideKeyboardForActivity(activity);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view stands in, so the request always names a view.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(focus != null ? focus : activity.getWindow().getDecorView(), InputMethodManager
                .SHOW_FORCED);
    }

    public static void toggleKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            // The service comes from the context held by Analytics, not from the activity. Nothing
            // happens when no view has focus, the focused view has no window token, or the input
            // method is not active.
            InputMethodManager inputManager = (InputMethodManager) Analytics.getInstance().getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            IBinder binder = activity.getCurrentFocus().getWindowToken();
            if (binder != null && inputManager != null && inputManager.isActive()) {
                // Shows the keyboard if it is hidden and hides it if it is shown.
                inputManager.toggleSoftInputFromWindow(binder, InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void toggleFade(View view, long duration, Animation.AnimationListener animationListener) {
        // A GONE view becomes visible and runs an alpha animation from 1 to 0 over the given
        // duration, reporting to the listener. A VISIBLE view stops its animation and becomes GONE
        // at once. An INVISIBLE view is left alone.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(duration);
            view.startAnimation(animation);
            animation.setAnimationListener(animationListener);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    public static PopupWindow showDeleteTips(View parent, Context context, View.OnClickListener
            clickListener) {
        // The layout's root must itself be a TextView, since it is cast directly.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_btn_tips, null);
        TextView tvBtnTips = (TextView) contentView;
        tvBtnTips.setOnClickListener(clickListener);
        tvBtnTips.setText(context.getResources().getString(R.string.tips_delete_hint));
        // Measuring with unspecified specs gives the tip its natural size before the popup is
        // placed.
        tvBtnTips.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        int[] location = new int[2];
        // 获得位置 这里的parent 是触发 popupwindow 的View
        parent.getLocationOnScreen(location);
        if (!popup.isShowing()) {
            // 弹窗水平居中显示在parent上方
            int offsetX = location[0] + parent.getMeasuredWidth() / 2
                    - tvBtnTips.getMeasuredWidth() / 2;
            int offsetY = location[1] - tvBtnTips.getMeasuredHeight();
            VdsAgent.showAtLocation(popup, parent, Gravity.NO_GRAVITY, offsetX, offsetY);
        }
        Logger.debug("info", "parent.getMeasuredWidth()" + parent.getMeasuredWidth() + "opup.getWidth()" + tvBtnTips.getMeasuredWidth() + "popup.getHeight()" + tvBtnTips.getMeasuredHeight());
        Logger.debug("info", "location[0]" + location[0] + "     " + location[1]);
        return popup;
    }
}
