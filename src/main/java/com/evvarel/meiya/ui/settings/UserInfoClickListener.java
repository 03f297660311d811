/*
 * Opens the account editor through AccountInfoEditActivity.startByEditMode when the profile row is
 * clicked, passing false as its mode flag.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity;

/**
 * The profile row opens the account editor.
 */
final class UserInfoClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    UserInfoClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored when the fragment is detached and has no activity.
        if (fragment.getActivity() != null) {
            AccountInfoEditActivity.startByEditMode(fragment.getActivity(), false);
        }
    }
}
