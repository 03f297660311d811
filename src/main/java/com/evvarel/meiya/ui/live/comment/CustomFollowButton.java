/*
 * A follow button that shows a text label over a progress spinner and implements the FollowButton
 * contract. setFollowState records the state, restyles the label and hides the spinner. isFollowed
 * reads the same stored state. setCallback routes clicks through a FollowClickListener bound to
 * this button.
 */
package com.evvarel.meiya.ui.live.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.follow.FollowButton;
import com.evvarel.meiya.ui.follow.FollowButtonCallback;

/**
 * 自定义关注按钮
 */

public class CustomFollowButton extends FrameLayout implements FollowButton {

    private TextView tvText;
    private ProgressBar pbProgress;

    /**
     * Starts at 2, so isFollowed returns true before any setFollowState call, even though the
     * label is not styled yet.
     */
    private int mState = 2;

    public CustomFollowButton(Context context) {
        this(context, null);
    }

    public CustomFollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this FrameLayout makes the inflated children searchable, so initView must
        // run after this call.
        LayoutInflater.from(context).inflate(R.layout.custom_follow_buuton, this, true);
        initView();
    }

    private void initView(){
        tvText = (TextView) findViewById(R.id.tvText);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
    }
    @Override
    public boolean isAllowRemoveFollow() {
        return true;
    }

    @Override
    public void showProgress() {
        pbProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbProgress.setVisibility(INVISIBLE);
    }

    @Override
    public void setFollowState(int state) {
        mState = state;

        // States 1 and 2 look the same. Any other value leaves the background and text unchanged,
        // but the spinner is still hidden.
        switch (mState) {
            case 0:
                tvText.setBackgroundResource(R.drawable.custom_follow_btn_round_pink_bg);
                tvText.setText("关注");
                break;
            case 1:
            case 2:
                tvText.setBackgroundResource(R.drawable.custom_follow_btn_round_gray_bg);
                tvText.setText("已关注");
                break;
        }

        // Setting a state always ends the loading display started by showProgress.
        hideProgress();
    }

    @Override
    public boolean isFollowed() {
        return mState == 1 || mState == 2;
    }

    @Override
    public void setCallback(FollowButtonCallback callback) {
        // A null callback leaves any listener set earlier in place.
        if (callback != null) {
            setOnClickListener(new FollowClickListener(this, callback));
        }
    }
}
