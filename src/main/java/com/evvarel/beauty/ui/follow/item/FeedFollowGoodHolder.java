/*
 * Renders one followed-feed row for a good: the author avatar and tip line, emoji-capable content
 * text, like and comment counts, and a horizontal strip of the good's images. initView finds the
 * views and creates the strip's layout manager once. bindView sets the listeners once, and
 * bindData stores the good and builds a new strip adapter for each entity. Tapping the row or any
 * image in the strip opens the detail screen for the good bound last.
 */
package com.evvarel.beauty.ui.follow.item;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.ItemTouchClickListener;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.me.good.item.ItemGoodImage;
import com.evvarel.meiya.R;

public class FeedFollowGoodHolder implements ItemViewDelegate<FeedFollow> {
    private ImageLoader imageLoader;

    public FeedFollowGoodHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private UserAvatarCircleImageView avatar;
    private MyTextView userNameAndTip;
    private EmojiconTextView contentView;
    private MyRecyclerView imagesRecyclerView;
    private MyTextView likeView;
    private MyTextView commentView;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_follow_good;
    }

    @Override
    public void initView(View contentView) {
        avatar = (UserAvatarCircleImageView) contentView.findViewById(R.id.iv_itemFeedFollow_goodAvatar);
        userNameAndTip = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_goodUserNameAndTip);
        this.contentView = (EmojiconTextView) contentView.findViewById(R.id.tv_itemFeedFollow_goodContent);
        imagesRecyclerView = (MyRecyclerView) contentView.findViewById(R.id.rcv_itemFeedFollow_goodImage);
        likeView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_goodLike);
        commentView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_goodComment);
        // Created once per holder and reattached on every bind; horizontal and not reversed.
        layoutManager = new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Tells the strip that its own size does not change with its adapter contents, so adapter
        // changes do not force a relayout of the strip itself.
        imagesRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void bindView(final View itemView) {
        // Row taps go through SafeClickListener, whose onSingleClick is overridden instead of
        // onClick.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (good != null) {
                    GoodDetailActivity.start(good);
                }
            }
        });
        // The nested image list takes touches for itself, so taps on it would not reach the row
        // listener; this touch listener maps a tap on any image to the same detail screen.
        imagesRecyclerView.addOnItemTouchListener(new ItemTouchClickListener(itemView.getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                if (good != null) {
                    GoodDetailActivity.start(good);
                }
            }
        });
    }

    /**
     * Last bound good, read by both listeners; while it is null, taps have no effect.
     */
    private Good good;

    @Override
    public void bindData(FeedFollow entity, int position) {
        avatar.loadAvatarWithController(entity.user, imageLoader);
        userNameAndTip.setText(entity.getUserNameAndTip());
        good = entity.getGood();
        if (good != null) {
            contentView.setText(good.content);
            likeView.setText(good.getLikeCount());
            // A good with no comments hides its comment count entirely with GONE.
            commentView.setVisibility(good.commentCount > 0 ? View.VISIBLE : View.GONE);
            commentView.setText(good.getCommentCount());
            imagesRecyclerView.setLayoutManager(layoutManager);
            // A fresh adapter is made on each bind so the strip shows this good's images; every
            // image row uses ItemGoodImage.
            imagesRecyclerView.setAdapter(new BaseRecyclerAdapter<Image>(good.images) {

                @Override
                protected ItemViewDelegate createItemDelegate(Object object) {
                    return new ItemGoodImage();
                }
            });
        }
    }

}
