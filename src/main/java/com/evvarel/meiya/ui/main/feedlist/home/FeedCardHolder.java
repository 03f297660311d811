/*
 * Looks up a card's two views once, when the holder is made, and fills them again on each bind.
 */
package com.evvarel.meiya.ui.main.feedlist.home;

import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

/**
 * One feed shown as a card: its cover image and its title (the feed's, else its model's).
 */
public class FeedCardHolder {
    final FrescoWrapContentImageView ivCover;
    final TextView tvTitle;

    public FeedCardHolder(View view) {
        ivCover = (FrescoWrapContentImageView) view.findViewById(R.id.ivCover);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
    }

    public void bind(Feed feed, FrescoImageLoader imageLoader) {
        String title = feed.title;
        // Falls back to the model's title only when the feed's own title is null, so an empty
        // title is kept as it is; with both null the text view shows nothing.
        if (title == null && feed.getModel() != null) {
            title = feed.getModel().title();
        }
        tvTitle.setText(title);
        // Visibility is set in both branches, so a reused card never keeps the previous feed's
        // cover state.
        if (feed.getCoverImage() != null) {
            ivCover.setVisibility(View.VISIBLE);
            imageLoader.loadImage(feed.getCoverImage(), ivCover);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }
}
