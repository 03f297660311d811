/*
 * Abstract DialogFragment base for centered dialogs: subclasses supply a layout resource and a
 * bindView hook, and may override the dim amount, height, outside-tap cancelling and fragment tag.
 * onCreate sets a no-title style, onCreateView inflates the layout and hands it to bindView, and
 * onStart adjusts the window for dim, full width, height and center gravity.
 */
package com.evvarel.baselibrary.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.baselibrary.R;

public abstract class BaseCenterDialog extends DialogFragment {
    private static final String TAG = "BaseCenterDialog";


    protected abstract int getLayoutRes();

    protected abstract void bindView(View inflate);

    private static final float DEFAULT_DIM = 0.2f; // 默认背景暗度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       // 除去默认的那个矩形
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去除系统自带顶部黑色Title
        getDialog().setCanceledOnTouchOutside(getCancelOutside());  // 点旁边时是否可以取消

        View inflate = inflater.inflate(getLayoutRes(), container, false);
        bindView(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置背景暗度
        params.dimAmount = getDimAmount();

        // 设置宽度,高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The default getHeight returns MATCH_PARENT (-1), which is not positive, so the window
        // wraps its content; a subclass returning 600 gets a 600 px tall window.
        params.height = getHeight() > 0 ? getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;

        // onStart is used because the dialog's window is ready by this point, so these attributes
        // are not overwritten by its own setup.
        window.setAttributes(params);
    }

    // can override
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return TAG;
    }


    /**
     * Because this class extends DialogFragment, the instanceof test is true and the second branch
     * runs, passing the fragment, manager and tag to the SDK's showDialogFragment.
     */
    public void show(FragmentManager fragmentManager) {


        String fragmentTag = getFragmentTag();

        if (!(this instanceof DialogFragment)) {
            show(fragmentManager, fragmentTag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) this, fragmentManager, fragmentTag);
        }
    }
}
