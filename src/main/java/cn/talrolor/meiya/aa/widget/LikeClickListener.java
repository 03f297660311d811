package cn.talrolor.meiya.aa.widget;

import android.view.View;

/**
 * Tapping a like button tells its listener to like or unlike, by the button's state, and shows the
 * button as loading; nothing happens while a request is running.
 */
class LikeClickListener implements View.OnClickListener {
    private final LikeButton button;
    private final LikeButton.LikeListener listener;

    LikeClickListener(LikeButton button, LikeButton.LikeListener listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (button.isLoading() || listener == null) {
            return;
        }
        listener.onLoading();
        button.setLoading();
        if (button.likeState == 1) {
            listener.onUnlike();
        } else {
            listener.onLike();
        }
    }
}
