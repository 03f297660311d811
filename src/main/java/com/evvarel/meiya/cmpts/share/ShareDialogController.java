/*
 * Fluent contract for a share dialog. The setters for activity, model, callback and data listener
 * each return the controller so calls can chain, followed by setup and show. Callback reports when
 * the dialog shows and dismisses, and DataChangeListener reports data changes.
 */
package com.evvarel.meiya.cmpts.share;

import android.app.Activity;

/**
 * 分享对话框控制器
 */
public interface ShareDialogController {
    public ShareDialogController setup();

    public ShareDialogController show();

    public ShareDialogController setActivity(Activity act);

    public ShareDialogController setModel(Object model);

    public ShareDialogController setCallback(Callback callback);

    public ShareDialogController setDataChangeListener(DataChangeListener listener);

    public interface Callback {
        void onShow(ShareDialogController controller);

        void onDismiss(ShareDialogController controller);
    }

    public interface DataChangeListener {
        void onDataChange(ShareDialogController controller);
    }
}
