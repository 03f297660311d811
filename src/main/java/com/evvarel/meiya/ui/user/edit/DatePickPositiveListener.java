package com.evvarel.meiya.ui.user.edit;

import android.view.View;

/**
 * The date dialog's positive button: hands the picked date (month 0-11) to the dialog's listener.
 */
class DatePickPositiveListener implements View.OnClickListener {
    private final MyDatePickDialog mDialog;

    DatePickPositiveListener(MyDatePickDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (mDialog.mOnDateSetListener != null) {
            mDialog.mOnDateSetListener.onDateSet(mDialog.dpDate, mDialog.dpDate.getYear(),
                    mDialog.dpDate.getMonth(), mDialog.dpDate.getDayOfMonth());
        }
    }
}
