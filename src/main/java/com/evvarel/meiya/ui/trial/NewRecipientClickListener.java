package com.evvarel.meiya.ui.trial;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;

/**
 * The buttons of the "no address yet" dialog: add opens the address screen, cancel closes the
 * dialog.
 */
class NewRecipientClickListener implements View.OnClickListener {
    private final TrialsActivity mActivity;

    NewRecipientClickListener(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddress) {
            mActivity.dismissNoAddressDialog();
            RecipientsActivity.enterActivityForResult(mActivity);
        } else {
            mActivity.dismissNoAddressDialog();
        }
    }
}
