/*
 * Connects the publish screen's emoji-image input view to the activity's image selector, and shows
 * picked image paths as thumbnails.
 */
package com.evvarel.meiya.ui.post;

import android.net.Uri;
import android.widget.ImageView;

import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The add-image button opens the image selector with the images already picked; thumbnails show the files. */
class PublishInputHandler implements EmojiImageTextInputView.SelectionListener {
    private final PublishPostActivity activity;

    PublishInputHandler(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagesSelected(List<String> selected) {
        // The selector gets a new list copied from the selected paths, not the caller's own list,
        // and is capped at MAX_PHOTO_COUNT.
        activity.mImageSelector.select(PublishPostActivity.MAX_PHOTO_COUNT, new ArrayList<>(selected), -1);
    }

    @Override
    public void loadImage(ImageView imageView, String path) {
        // Paths are local files, so they are turned into file URIs for the image view.
        imageView.setImageURI(Uri.fromFile(new File(path)));
    }
}
