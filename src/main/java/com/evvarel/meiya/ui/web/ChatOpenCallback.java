package com.evvarel.meiya.ui.web;

import android.app.Dialog;

import com.evvarel.meiya.ui.chat.ChatManager;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * Ends the wait for the customer-service chat: the loading dialog goes; when the chat could not be
 * opened the user is told and the chat is let go.
 */
final class ChatOpenCallback implements ChatManager.OpenCallback {
    private final BaseWebFragment fragment;
    private final Dialog loadingDialog;
    private final ChatManager manager;

    ChatOpenCallback(BaseWebFragment fragment, Dialog loadingDialog, ChatManager manager) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.manager = manager;
    }

    @Override
    public void onOpened() {
        dismiss();
    }

    @Override
    public void onFailed(String message) {
        dismiss();
        manager.release();
        if (fragment.getActivity() != null) {
            ToastUtils.show(message);
        }
    }

    private void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
