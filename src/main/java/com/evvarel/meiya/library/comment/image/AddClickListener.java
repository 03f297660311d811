package com.evvarel.meiya.library.comment.image;

import android.view.View;

/**
 * Tells the adapter's callback that the add tile was clicked.
 */
class AddClickListener implements View.OnClickListener {
    private final SelectedImageAdapter adapter;

    AddClickListener(SelectedImageAdapter.AddViewHolder holder, SelectedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mCallback != null) {
            adapter.mCallback.onAddClicked();
        }
    }
}
