package com.evvarel.meiya.library.comment;

import android.view.View;

/**
 * The extra switcher shows or hides the extra view, unless the host's listener handles the click.
 * Showing it puts both keyboards away.
 */
class ExtraSwitcherClickListener implements View.OnClickListener {
    private final EmojiInputViewPresenter presenter;

    ExtraSwitcherClickListener(EmojiInputViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.extraSwitcherClickedListener != null && presenter.extraSwitcherClickedListener.onClicked()) {
            return;
        }
        View extra = presenter.getExtraView();
        if (extra == null) {
            return;
        }
        if (extra.getVisibility() == View.VISIBLE) {
            extra.setVisibility(View.GONE);
        } else {
            presenter.hideKeyboard();
            presenter.keyboardStateController.toIdleState();
            extra.setVisibility(View.VISIBLE);
        }
    }
}
