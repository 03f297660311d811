package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.library.comment.KeyboardStateListener;

/**
 * Once the comment box is typing (keyboard up), a pending request to show it is done.
 */
class CommentStateListener extends KeyboardStateListener {
    private final GoodDetailCommentPresenter mPresenter;

    CommentStateListener(GoodDetailCommentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onKeyboardShown() {
        mPresenter.pendingShow = false;
    }

    @Override
    protected void onEmojiStateChanged(boolean emojiShown) {
    }
}
