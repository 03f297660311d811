/*
 * Inflates a follow-button layout into a RelativeLayout and switches a star icon, a right arrow
 * and a progress bar among three follow states. The constructor inflates the layout, then looks up
 * the child views, then applies styled attributes, and each step needs the one before it.
 * setFollowState is where mCurrentState changes, and the convenience setters route through it.
 * showProgress and hideProgress only swap the star with the spinner, and setCallback wires clicks
 * to the star.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.user.UserManager;

public class ImageFollowButton extends RelativeLayout implements FollowButton {
    /**
     * Holds 0, 1 or 2 after any setFollowState call; until then the int default 0 stands for not
     * followed.
     */
    protected int mCurrentState;
    protected int mFollowedCompleteBg, mUnFollowedBg;
    protected ImageView ivStar, ivArrowRight;
    protected ProgressBar pbProgress;

    public ImageFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_btn_follow, this, true);
        initUI();
        setAttrs(context, attrs);
    }

    private void initUI() {
        ivStar = (ImageView) findViewById(R.id.ivStar);
        ivArrowRight = (ImageView) findViewById(R.id.ivArrowRight);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
    }

    private void setAttrs(Context context, AttributeSet set) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                set, StyleableAttrs.ImageFollowButton, 0, 0);
        // Attribute indices 0 to 4 follow the order of StyleableAttrs.ImageFollowButton; when an
        // attribute is absent, getResourceId returns the drawable given as default and
        // getDimensionPixelSize returns 0.
        int mFollowingBg = a.getResourceId(0, R.drawable.ic_arrow_right);
        mFollowedCompleteBg = a.getResourceId(1, R.drawable.ic_followed);
        mUnFollowedBg = a.getResourceId(2, R.drawable.checkbox_follow);
        int starRight = a.getDimensionPixelSize(3, 0);
        int arrowRight = a.getDimensionPixelSize(4, 0);

        // The view starts with the unfollowed look and the arrow hidden, matching state 0 of
        // setFollowState.
        ivStar.setImageResource(mUnFollowedBg);
        ivArrowRight.setImageResource(mFollowingBg);
        ivArrowRight.setVisibility(GONE);

        // The casts assume each child's layout params come from a RelativeLayout parent; otherwise
        // a ClassCastException is thrown.
        LayoutParams starParams = (LayoutParams) ivStar.getLayoutParams();
        starParams.rightMargin = starRight;
        ivStar.setLayoutParams(starParams);

        LayoutParams rightParams = (LayoutParams) ivArrowRight.getLayoutParams();
        rightParams.rightMargin = arrowRight;
        ivArrowRight.setLayoutParams(rightParams);
        // Recycling hands the TypedArray back for reuse, so no attribute may be read from it after
        // this.
        a.recycle();
    }

    @Override
    public boolean isAllowRemoveFollow() {
        return true;
    }

    @Override
    public void showProgress() {
        ivStar.setVisibility(INVISIBLE);
        pbProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        ivStar.setVisibility(VISIBLE);
        pbProgress.setVisibility(INVISIBLE);
    }

    // 0 = not followed, 1 = followed, anything else = follow complete
    @Override
    public void setFollowState(int state) {

        // Logged-out users always see the unfollowed look, whatever state is passed.
        if (!UserManager.getInstance().isLoggedIn()) {
            state = 0;
        }

        if (state == 0) {
            ivArrowRight.setVisibility(GONE);
            ivStar.setVisibility(VISIBLE);
            ivStar.setImageResource(mUnFollowedBg);
            mCurrentState = 0;
        } else if (state == 1) {
            ivArrowRight.setVisibility(VISIBLE);
            ivStar.setVisibility(INVISIBLE);
            mCurrentState = 1;
        } else {
            ivArrowRight.setVisibility(GONE);
            ivStar.setVisibility(VISIBLE);
            ivStar.setImageResource(mFollowedCompleteBg);
            mCurrentState = 2;
        }
    }

    public void setFollowed() {
        setFollowState(1);
    }

    public void setUnFollow() {
        setFollowState(0);
    }

    public void setFollowComplete() {
        setFollowState(2);
    }

    @Override
    public boolean isFollowed() {
        return mCurrentState == 1 || mCurrentState == 2;
    }

    @Override
    public void setCallback(FollowButtonCallback Callback) {
        // Only the star receives clicks, and calling this again replaces the earlier listener.
        ivStar.setOnClickListener(new ImageFollowButtonClickListener(this, Callback));
    }
}
