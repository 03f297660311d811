package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;

/**
 * The addresses row opens the user's addresses; their change comes back as result 10018.
 */
final class RecipientsClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    RecipientsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecipientsActivity.enterActivityForResultFromFragment(fragment, true);
    }
}
