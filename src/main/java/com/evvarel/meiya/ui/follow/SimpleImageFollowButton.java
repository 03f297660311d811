/*
 * Reduces ImageFollowButton to two looks, unfollowed and followed-complete, and lets callers turn
 * clicks on the star off or on.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.cmpts.user.UserManager;

public class SimpleImageFollowButton extends ImageFollowButton {


    public SimpleImageFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean isAllowRemoveFollow() {
        return false;
    }

    @Override
    public void setFollowState(int state) {
        ivArrowRight.setVisibility(GONE);

        // Any non-zero state counts as followed when logged in and is stored as 1, so isFollowed
        // returns true.
        if (state != 0 && UserManager.getInstance().isLoggedIn()) {
            ivStar.setVisibility(VISIBLE);
            ivStar.setImageResource(mFollowedCompleteBg);
            mCurrentState = 1;
        } else {
            ivStar.setVisibility(VISIBLE);
            ivStar.setImageResource(mUnFollowedBg);
            mCurrentState = 0;
        }
    }

    public void disableFbllow(){

        // A later setCallback puts a new click listener on the star, which makes it clickable
        // again.
        ivStar.setClickable(false);
    }

    public void enableFollowBtn(){
        ivStar.setClickable(true);
    }
}
