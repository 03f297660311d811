package com.evvarel.meiya.ui.good.edit;

import android.content.DialogInterface;

/**
 * "确定" on the leave-without-saving question closes the tag editor.
 */
class ExitEditDialogListener implements DialogInterface.OnClickListener {
    private final GoodTagEditActivity mActivity;

    ExitEditDialogListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mActivity.finish();
    }
}
