/*
 * Fixes the order in which a screen is built, and gives subclasses a tracked loading dialog and
 * shortcuts for starting other screens. Each activity has one DialogFactory that makes the dialog;
 * onDestroy dismisses the dialog and releases the view bindings.
 */
package com.evvarel.baselibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvarel.baselibrary.view.dialog.DialogFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate runs onBaseInitBeforeContentView, sets the layout named by
 * setContentLayout, binds its views, then runs init and initTitleBar (which reads what init set).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected DialogFactory mMyDialogHelper;
    protected Dialog mProgressDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Made before the hooks run, so onBaseInitBeforeContentView can already use it.
        mMyDialogHelper = new DialogFactory(this);
        onBaseInitBeforeContentView();
        setContentView(setContentLayout());
        // Binding needs the content view set on the line above. init runs after it, so the bound
        // fields are ready.
        mUnbinder = ButterKnife.bind(this);
        init(savedInstanceState);
        initTitleBar();
    }

    protected void onBaseInitBeforeContentView() {
    }

    protected abstract int setContentLayout();

    protected abstract void init(Bundle savedInstanceState);

    protected void initTitleBar() {
    }

    public void showProgressDialog(String message) {
        // Any dialog already shown is dismissed first, so only one is tracked at a time.
        hideProgressDialog();
        mProgressDialog = mMyDialogHelper.showLoadingDialog(message);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Nulled so that a second hide, as from onDestroy, does nothing.
            mProgressDialog = null;
        }
    }

    public void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }

    /**
     * Extras are copied into the intent only when given; a null bundle starts the screen with
     * none.
     */
    public void toActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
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
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void toActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window still exists, since a dialog still showing when its activity
        // is destroyed leaks its window.
        hideProgressDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
