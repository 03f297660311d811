/*
 * Copies the bound comment's text to the system clipboard and confirms with a toast; the comment
 * is fixed when the listener is built.
 */
package com.evvarel.meiya.ui.trial;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * Tapping a trial comment's text copies it.
 */
class LogoutCallback implements View.OnClickListener {
    private final TrialsAdapter mAdapter;
    private final Comment mComment;

    LogoutCallback(TrialsAdapter adapter, Comment comment) {
        mAdapter = adapter;
        mComment = comment;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) mAdapter.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null content is copied as an empty string; the clip label is "comment", and the new
        // clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", mComment.content == null ? "" : mComment.content));
        ToastUtils.show("已复制");
    }
}
