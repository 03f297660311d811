/*
 * Checks that the source bitmap has loaded, shows a progress dialog, then saves and returns the
 * crop on a new thread.
 */
package com.evvarel.meiya.ui.image.crop;

import android.view.View;

import com.evvarel.meiya.utils.ToastUtils;

import java.io.File;

/**
 * "Next" saves the crop off the UI thread and returns its file; until the picture has loaded it
 * only asks the user to wait.
 */
class NextClickListener implements View.OnClickListener {
    private final SquareCropFragment mFragment;

    NextClickListener(SquareCropFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.mSource == null) {
            ToastUtils.show("图片正在加载，请稍候...");
            return;
        }
        mFragment.showProgressDialog("正在保存...");
        new Thread() {
            @Override
            public void run() {
                String path = mFragment.createSavePath();
                mFragment.saveCropImage(path);
                // Success means a file exists at the path afterwards; saveCropImage reports
                // nothing back here.
                final boolean saved = new File(path).exists();
                if (saved) {
                    // This runs on the background thread, before the dialog is hidden.
                    mFragment.returnCropImage(path);
                }
                // The dialog and the toast have to be handled on the UI thread, so they are posted
                // back to it.
                mFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.hideProgressDialog();
                        if (!saved) {
                            ToastUtils.show("保存失败");
                        }
                    }
                });
            }
        }.start();
    }
}
