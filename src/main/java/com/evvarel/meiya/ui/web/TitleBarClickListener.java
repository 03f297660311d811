package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The web screen's title bar: left goes back a page (or closes the screen on the first page), right
 * shares the page unless the page's address turns sharing off.
 */
final class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final BaseWebFragment fragment;

    TitleBarClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        if (fragment.isCustomView()) {
            fragment.hideCustomView();
        } else if (fragment.canGoBack()) {
            fragment.goBack();
        } else if (fragment.getActivity() != null) {
            fragment.webViewWillClose();
            fragment.hideKeyBoardWhenFinish();
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onRightClick() {
        if (fragment.isDisableShare()) {
            return;
        }
        if (fragment.isBridgeLoaded) {
            fragment.getBridge().callHandler("call_share_channel_action");
        } else {
            fragment.showShareDialog();
        }
    }
}
