package cn.talrolor.meiya.posts.v;

import android.widget.ImageView;

import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The input view's add-image cell opens the image selector with the images already chosen (8 at
 * most, as the input view holds); chosen images are shown from their files.
 */
class InputViewListener implements EmojiImageTextInputView.SelectionListener {
    private final PublishPostActivity activity;

    InputViewListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagesSelected(List<String> selected) {
        activity.imageSelector.select(8, new ArrayList<String>(selected), -1);
    }

    @Override
    public void loadImage(ImageView imageView, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
