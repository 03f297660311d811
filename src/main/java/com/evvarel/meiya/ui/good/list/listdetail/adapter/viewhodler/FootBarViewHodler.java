/*
 * Drives the like, comment, favourite and share controls of a good's footer in a list, where the
 * favourite control shows the favourite count rather than a favourited label. bindGood sets every
 * control from a Good and UserManager. toggleFavourite flips the drawable and recomputes the shown
 * count, keeping good.favorite_count in step with the label across repeated toggles.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.view.DrawableLeftTextView;
import com.evvarel.meiya.view.LikeButton;

public class FootBarViewHodler {

    GoodSharePresenter presenter;

    @InjectView(R.id.lbLike)
    LikeButton lbLike;
    @InjectView(R.id.dtvCommentCount)
    DrawableLeftTextView dtvCommentCount;
    @InjectView(R.id.dltFavourite)
    DrawableLeftTextView dltFavourite;
    @InjectView(R.id.btnShare)
    DrawableLeftTextView btnShare;
    Context context;

    /**
     * Unlike the detail footer, the share button keeps its layout visibility here.
     */
    public FootBarViewHodler(View footerView, GoodSharePresenter presenter) {
        ButterKnife.inject(this, footerView);
        this.presenter = presenter;
        lbLike.setup();
        lbLike.setShowStateImmediately(true);
        context = footerView.getContext();
    }

    public final void bindGood(final Good good) {
        lbLike.attach(good);
        dtvCommentCount.setClickListener(new HodlerCommentClickListener(this,good));

        if (good.comment_count > 0) {
            dtvCommentCount.setText(good.comment_count + "");
        } else {
            dtvCommentCount.setText("评论");
        }
        dltFavourite.setClickListener(new HodlerFavouriteClickListener(this,good));
        //是否收藏
        if (good.getFavoriteId() != null && good.getFavoriteId() != 0 && UserManager.getInstance().isLoggedIn()) {
            // Only the drawable marks the favourited state; the text is the count set below.
            dltFavourite.setDrawableIsSelect(true);
        } else {
            dltFavourite.setDrawableIsSelect(false);
        }
        // A favorite_count of 7 shows "7"; 0 shows the favourite label.
        dltFavourite.setText((good.favorite_count > 0) ? "" + good.favorite_count : "收藏");
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserId() == good.user_id) {
            btnShare.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more_point_gray));
            btnShare.setText("更多");
        } else {
            btnShare.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_share));
            btnShare.setText("分享");
        }
        btnShare.setClickListener(new HodlerShareClickListener(this,good));
    }

    /**
     * Does nothing when logged out. The presenter reports the state before the change. The
     * favouriting branch parses the label as an integer, so the label must be empty, the favourite
     * label or a plain decimal count, as bindGood and this method write it.
     */
    final void toggleFavourite(GoodSharePresenter presenter, Good good){
        if(UserManager.getInstance().isLoggedIn()) {
                int favoriteCount = 0;
                if (presenter.isFavorited()) {
                    dltFavourite.setDrawableIsSelect(false);
                    // Shows one less without changing favorite_count: a count of 5 shows "4"; a
                    // count of 0 or 1 falls back to the favourite label.
                    if (good.favorite_count > 0) {
                        favoriteCount = good.favorite_count - 1;
                    }
                    good.favorite_id = 0;
                } else {
                    dltFavourite.setDrawableIsSelect(true);
                    if (!TextUtils.isEmpty(dltFavourite.getText()) && !"收藏".equals(dltFavourite.getText())) {
                        // If an earlier unfavourite left favorite_count one above the label, the
                        // count is lowered first: count 5 with label "4" becomes 4 and shows "5",
                        // while count 5 with label "5" stays 5 and shows "6".
                        if (good.favorite_count >= Integer.parseInt(dltFavourite.getText()) + 1) {
                            good.favorite_count = good.favorite_count - 1;
                        }
                    }
                    favoriteCount = good.favorite_count + 1;

                }
                dltFavourite.setText(favoriteCount > 0 ? String.valueOf(favoriteCount) : "收藏");
        }
    }
}
