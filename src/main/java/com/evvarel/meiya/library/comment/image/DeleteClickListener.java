/*
 * A tap on one selected image's delete control asks the adapter to drop that image's path.
 */
package com.evvarel.meiya.library.comment.image;

import android.view.View;

/**
 * Removes the holder's image from the selected images.
 */
class DeleteClickListener implements View.OnClickListener {
    private final SelectedImageAdapter.SelectedImageViewHolder holder;
    private final SelectedImageAdapter adapter;

    DeleteClickListener(SelectedImageAdapter.SelectedImageViewHolder holder, SelectedImageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The path is read from the holder when clicked, not when the listener was made.
        adapter.removeImage(holder.mImagePath);
    }
}
