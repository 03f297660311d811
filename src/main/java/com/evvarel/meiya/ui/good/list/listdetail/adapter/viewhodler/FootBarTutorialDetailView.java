/*
 * Drives the like, comment and favourite controls of a tutorial's detail footer. The constructor
 * binds the views, puts the like button in tutorial mode and hooks a like-success listener.
 * bindTutorial attaches a Tutorial and sets the comment label and favourite look from it and the
 * login state. toggleFavourite flips the favourite look using the tutorial's own state, and the
 * favourite labels come from string resources rather than literals.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailPresenter;
import com.evvarel.meiya.view.DrawableLeftCenterTextView;
import com.evvarel.meiya.view.DrawableLeftTextView;
import com.evvarel.meiya.view.LikeButton;

public class FootBarTutorialDetailView {

    TutorialDetailPresenter presenter;

    @InjectView(R.id.lbLike)
    LikeButton lbLike;
    @InjectView(R.id.dtvCommentCount)
    DrawableLeftCenterTextView dtvCommentCount;
    @InjectView(R.id.dltFavourite)
    DrawableLeftTextView dltFavourite;
    @InjectView(R.id.btnShare)
    DrawableLeftTextView btnShare;
    @InjectView(R.id.cvComment)
    EmojiCommentView cvComment;
    @InjectView(R.id.layoutTutorialDetailBottom)
    FrameLayout layoutTutorialDetailBottom;

    @InjectView(R.id.tvLikeCount)
    TextView tvLikeCount;

    Context context;


    public FootBarTutorialDetailView(View footerView, TutorialDetailPresenter presenter) {
        ButterKnife.inject(this, footerView);
        this.presenter = presenter;
        // Only the tutorial footer sets the model type; the good footers leave the like button's
        // default.
        lbLike.setModelType(LikeButton.MODEL_TYPE_TUTORIAL);
        lbLike.setup();
        lbLike.setShowStateImmediately(true);
        // The listener receives this holder, which gives it the footer's package-private views.
        lbLike.setAddLikeSuccessListener(new TutorialLikeSuccessListener(this));
        context = footerView.getContext();
        // As in the good detail footer, the share button is hidden and bindTutorial never touches
        // it.
        btnShare.setVisibility(View.GONE);
    }

    /**
     * No share-button setup or owner check happens here; only like, comment and favourite are
     * bound.
     */
    public final void bindTutorial(final Tutorial tutorial) {
        lbLike.attach(tutorial);
        dtvCommentCount.setOnClickListener(new TutorialCommentClickListener(this, tutorial));

        // Same rule as the good footers on the tutorial's commentCount: 3 shows "3", 0 shows the
        // comment label.
        if (tutorial.commentCount > 0) {
            dtvCommentCount.setText(tutorial.commentCount + "");
        } else {
            dtvCommentCount.setText("评论");
        }
        dltFavourite.setClickListener(new TutorialFavouriteClickListener(this, tutorial));

        //是否收藏
        if (tutorial.favoriteId != null && tutorial.favoriteId != 0
                && UserManager.getInstance().isLoggedIn()) {
            // Favourited only with a non-null, non-zero favoriteId and a logged-in user.
            showFavourited();
        } else {
            showUnfavourited();
        }
    }

    /**
     * Does nothing when logged out. It reads the state before the change through the static
     * TutorialDetailPresenter.isFavorited, not the presenter field, and shows the opposite;
     * unfavouriting sets favoriteId to 0, favouriting leaves it unchanged.
     */
    final void toggleFavourite(Tutorial tutorial) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (TutorialDetailPresenter.isFavorited(tutorial)) {
                showUnfavourited();
                tutorial.favoriteId = 0;
            } else {
                // The count is left to the presenter, which adds one when the server has stored the
                // favourite.
                showFavourited();
            }
        }
    }

    /**
     * Same colours as the good footer, with the label from the favorited_text resource.
     */
    private void showFavourited() {
        dltFavourite.setText(context.getString(R.string.favorited_text));
        dltFavourite.setBackgroundColor(context.getResources().getColor(R.color.white));
        dltFavourite.getTvContent().setTextColor(context.getResources().getColor(R.color.text_gray_light));
        dltFavourite.setDrawableIsSelect(true);
    }

    /**
     * White text on pink with the unselected drawable, label from un_favorited_text.
     */
    private void showUnfavourited() {
        dltFavourite.setText(context.getString(R.string.un_favorited_text));
        dltFavourite.getTvContent().setTextColor(context.getResources().getColor(R.color.white));
        dltFavourite.setBackgroundColor(context.getResources().getColor(R.color.pink));
        dltFavourite.setDrawableIsSelect(false);
    }

}
