/*
 * Drives the like, comment, favourite and share controls of a good's detail footer. The
 * constructor binds the views and configures the like button once. bindGood then attaches a Good
 * and sets each control's label, state and click listener from it and from UserManager's login
 * state. toggleFavourite flips only the favourite control's look and the good's favorite_id,
 * leaving counts to the presenter; showFavourited and showUnfavourited hold the two looks.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.view.DrawableLeftCenterTextView;
import com.evvarel.meiya.view.DrawableLeftTextView;
import com.evvarel.meiya.view.LikeButton;

public class FootBarGoodDetailView {

    /**
     * Kept for the footer's lifetime; toggleFavourite takes its own presenter argument and does
     * not read this field.
     */
    GoodSharePresenter presenter;

    @InjectView(R.id.lbLike)
    LikeButton lbLike;
    @InjectView(R.id.dtvCommentCount)
    DrawableLeftCenterTextView dtvCommentCount;
    @InjectView(R.id.dltFavourite)
    DrawableLeftTextView dltFavourite;
    @InjectView(R.id.btnShare)
    DrawableLeftTextView btnShare;
    Context context;

    OnClickToCommentListener commentListener;

    /**
     * footerView must contain all four injected IDs. The share button starts hidden, and bindGood
     * never changes its visibility.
     */
    public FootBarGoodDetailView(View footerView, GoodSharePresenter presenter) {
        ButterKnife.inject(this, footerView);
        this.presenter = presenter;
        lbLike.setup();
        lbLike.setShowStateImmediately(true);
        context = footerView.getContext();
        btnShare.setVisibility(View.GONE);
    }

    public final void bindGood(final Good good) {
        lbLike.attach(good);
        dtvCommentCount.setOnClickListener(new GoodCommentClickListener(this, good));

        // A count of 3 shows "3"; zero or a negative count shows the comment label instead.
        if (good.comment_count > 0) {
            dtvCommentCount.setText(good.comment_count + "");
        } else {
            dtvCommentCount.setText("评论");
        }
        dltFavourite.setClickListener(new GoodFavouriteClickListener(this, good));
        //是否收藏
        if (good.getFavoriteId() != null && good.getFavoriteId() != 0 && UserManager.getInstance().isLoggedIn()) {
            // The filled look needs a non-null, non-zero favourite ID and a logged-in user, so a
            // logged-out user always sees the unfavourited look.
            showFavourited();
        } else {
            showUnfavourited();
        }
        // The good's owner gets a "more" icon and label; anyone else, including a logged-out user,
        // gets the share icon and label.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserId() == good.user_id) {
            btnShare.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more_point_gray));
            btnShare.setText("更多");
        } else {
            btnShare.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_share));
            btnShare.setText("分享");
        }
        btnShare.setClickListener(new GoodShareClickListener(this, good));
    }



    /**
     * Does nothing when logged out. Otherwise it reads the presenter's state before the change and
     * shows the opposite; unfavouriting also sets favorite_id to 0, while favouriting leaves
     * favorite_id unchanged.
     */
    final void toggleFavourite(GoodSharePresenter presenter, Good good){
        if(UserManager.getInstance().isLoggedIn()) {
                if (presenter.isFavorited()) {
                    showUnfavourited();
                    good.favorite_id = 0;
                } else {
                    // The count is left to the presenter, which adds one when the server has stored
                    // the favourite.
                    showFavourited();
                }
            }
    }

    /**
     * Favourited look: white background, light grey text and the selected drawable.
     */
    private void showFavourited() {
        dltFavourite.setText("已收藏");
        dltFavourite.setBackgroundColor(context.getResources().getColor(R.color.white));
        dltFavourite.getTvContent().setTextColor(context.getResources().getColor(R.color.text_gray_light));
        dltFavourite.setDrawableIsSelect(true);
    }

    private void showUnfavourited() {
        dltFavourite.setText("收藏");
        dltFavourite.getTvContent().setTextColor(context.getResources().getColor(R.color.white));
        dltFavourite.setBackgroundColor(context.getResources().getColor(R.color.pink));
        dltFavourite.setDrawableIsSelect(false);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public final void setCommentListener(OnClickToCommentListener listener){
        commentListener  = listener;
    }
}
