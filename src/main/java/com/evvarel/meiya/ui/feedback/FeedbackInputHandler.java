package com.evvarel.meiya.ui.feedback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;

import java.util.List;

/**
 * The feedback input's pictures: the picker opens for up to 8 pictures, and each chosen one is
 * shown from its file.
 */
final class FeedbackInputHandler implements EmojiImageTextInputView.SelectionListener {
    private final FeedbackActivity activity;

    FeedbackInputHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagesSelected(List<String> selected) {
        activity.mImageSelector.select(8, selected == null ? null : new java.util.ArrayList<>(selected), -1);
    }

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(activity).load(path).centerCrop().into(imageView);
    }
}
