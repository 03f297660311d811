/*
 * Holds the views of a feed row, injected by ButterKnife in the constructor, and bind toggles
 * their visibility from a Feed. The counts row shows only when the feed's model and its user both
 * exist. The divider hides for good feeds, and the top margin view shows for feature, live-room or
 * link feeds. A null feed leaves every view unchanged.
 */
package com.evvarel.meiya.ui.main.feedlist.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.AbstractFeedModel;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.view.EmojiconTextView;

public class DeletedFeedViewHolder {

    @InjectView(R.id.tvTitle)
    EmojiconTextView tvTitle;
    @InjectView(R.id.tvReadCount)
    TextView tvReadCount;
    @InjectView(R.id.tvReplyCount)
    TextView tvReplyCount;
    @InjectView(R.id.llCount)
    View llCount;
    @InjectView(R.id.vMarginTop)
    View vMarginTop;
    @InjectView(R.id.vItemDivider)
    View vItemDivider;


    public DeletedFeedViewHolder(View contentView) {
        ButterKnife.inject(this, contentView);
    }

    public final void bind(Feed feed) {
        if (feed != null) {
            AbstractFeedModel model = feed.getModel();
            // Both the model and its user must be present; otherwise the whole counts row is
            // removed from layout with GONE.
            if (model != null && model.user() != null) {
                tvReadCount.setText(model.viewCount());
                tvReplyCount.setText(model.commentCount());
                llCount.setVisibility(View.VISIBLE);
            }else {
                llCount.setVisibility(View.GONE);

            }
            // Each check sets both outcomes, so a reused row never keeps the previous feed's
            // visibility.
            if(feed.isGood()){
                vItemDivider.setVisibility(View.GONE);
            }else {
                vItemDivider.setVisibility(View.VISIBLE);
            }
            if(feed.isFeature()||feed.isLiveRoom()||feed.isLink()){
                vMarginTop.setVisibility(View.VISIBLE);
            }else {
                vMarginTop.setVisibility(View.GONE);
            }
        }
    }

}
