package com.evvarel.meiya.ui.settings;



/**
 * After an account was bound or unbound the user is fetched again, so the rows show it.
 */
final class SettingsBindCallback implements BindAccountProcess.BindAccountCallBack {
    private final SettingsFragment fragment;

    SettingsBindCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (fragment.getActivity() != null) {
            fragment.refreshUserInfoFromServer();
        }
    }

    @Override
    public void onError() {
    }
}
