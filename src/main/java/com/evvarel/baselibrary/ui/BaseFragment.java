/*
 * Uses the same build order and helpers as BaseActivity, but the view is made in onCreateView and
 * released in onDestroyView, so one fragment object can have several views over its life. The host
 * activity and a DialogFactory are taken in onAttach, before any view exists. A host may register
 * one ResultCallback; the invokeOnResultCallback methods pass it a result code and intent, and do
 * nothing when none is registered.
 */
package com.evvarel.baselibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.baselibrary.view.dialog.DialogFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView inflates the layout named by setContentLayout, binds
 * its views and runs init; results go to an optional ResultCallback.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Extra key that holds the message invokeOnResultCallbackFail sends with RESULT_FAILED.
     */
    public static final String KEY_FAIL_MSG = "fail_msg";
    public static final int RESULT_FAILED = -2;

    protected Activity mActivity;
    protected View mRootView;
    protected DialogFactory mMyDialogHelper;
    protected Dialog mProgressDialog;
    private Unbinder mUnbinder;
    private ResultCallback mResultCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach, so the host activity is already attached.
        mActivity = getActivity();
        mMyDialogHelper = new DialogFactory(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is still passed so the layout's root keeps its layout
        // parameters.
        mRootView = inflater.inflate(setContentLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        // Runs after binding, so bound views are ready; init and initTitleBar run again each time
        // the view is recreated.
        init(savedInstanceState);
        initTitleBar();
        return mRootView;
    }

    protected abstract int setContentLayout();

    protected abstract void init(Bundle savedInstanceState);

    protected void initTitleBar() {
    }

    public void showProgressDialog(String message) {
        // Dismisses any earlier dialog, so mProgressDialog always refers to the one now shown.
        hideProgressDialog();
        mProgressDialog = mMyDialogHelper.showLoadingDialog(message);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    public void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }

    public void toActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivityForResult(Class<?> cls, int requestCode) {
        toActivityForResult(cls, null, requestCode);
    }

    public void toActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void toActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void setResultCallback(ResultCallback callback) {
        mResultCallback = callback;
    }

    public void invokeOnResultCallback(int resultCode, Intent data) {
        if (mResultCallback != null) {
            mResultCallback.onResult(resultCode, data);
        }
    }

    public void invokeOnResultCallbackOK(Intent data) {
        // Activity.RESULT_OK is -1, which keeps it distinct from RESULT_FAILED (-2).
        invokeOnResultCallback(Activity.RESULT_OK, data);
    }

    public void invokeOnResultCallbackFail(String msg) {
        // With a null message the intent carries no extra, so the receiver reads fail_msg as null.
        invokeOnResultCallback(RESULT_FAILED, singleEntry(KEY_FAIL_MSG, msg));
    }

    public Intent singleEntry(String key, String data) {
        Intent intent = new Intent();
        // Only a non-null value is stored; the intent is returned either way.
        if (data != null) {
            intent.putExtra(key, data);
        }
        return intent;
    }

    protected void runInBackground(Runnable runnable) {
        // Each call starts a new thread, with no pool and no tie to the fragment's lifecycle.
        new Thread(runnable).start();
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        // The runnable is dropped when, at the moment of the call, the fragment has no activity or
        // its activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down. Bindings and mRootView are cleared
        // afterwards because the fragment object can get a new view later.
        hideProgressDialog();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mRootView = null;
    }
}
