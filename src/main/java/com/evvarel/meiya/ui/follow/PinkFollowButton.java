/*
 * Builds a pill-style follow button from a layout and styled attributes, swapping background,
 * label, text colour and a left icon between an unfollowed look and a followed look.
 * ButterKnife.inject must run after the layout is inflated and before initAttrs, since initAttrs
 * writes to the injected views. setFollowState stores the state and redraws, while showProgress
 * and hideProgress swap the content row with a spinner only when loading display is on. Clicks
 * come from the content row through setCallback or from the whole view through setAllClick.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.user.UserManager;

public class PinkFollowButton extends RelativeLayout implements FollowButton {
    private int mState = 0;
    @InjectView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @InjectView(R.id.tvText)
    TextView tvText;
    @InjectView(R.id.pbProgress)
    ProgressBar pbProgress;
    @InjectView(R.id.llContent)
    LinearLayout llContent;
    private String followText = "已关注";
    private String unFollowText = "关注";

    private int unFollowBackground;
    private int followBackground;

    private int followTextColor;
    private int unFollowTextColor;
    private boolean isShowloading = true;

    /**
     * Only written in this class, by initAttrs and setFollowClickable; no method here reads it.
     */
    boolean followClickable = true;
    private boolean isShowLeft = true;//是否显示左边的icon
    private boolean allSpaceClickable = true;//整体可以进行点击回调

    public PinkFollowButton(Context context) {
        this(context, null);
    }

    public PinkFollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.my_follow_button_pink, this, true);
        ButterKnife.inject(this);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attribute indices 0 to 11 follow the order of StyleableAttrs.PinkFollowButton, and each
        // read supplies a default for when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PinkFollowButton);

        unFollowBackground = a.getResourceId(0, R.drawable.bg_pink_follow_btn_default_normal);
        followBackground = a.getResourceId(1, R.drawable.bg_pink_follow_btn_default_complete);
        setBackgroundResource(unFollowBackground);

        // getString returns null for an absent attribute, which the isEmpty checks below turn back
        // into the default labels.
        followText = a.getString(4);
        unFollowText = a.getString(3);

        if (TextUtils.isEmpty(followText)) {
            followText = "已关注";
        }

        if (TextUtils.isEmpty(unFollowText)) {
            unFollowText = "关注";
        }

        tvText.setText(unFollowText);

        // The default is 12sp in pixels, for example 24 px at a scaled density of 2.0; setting the
        // size in pixels keeps it from being scaled a second time.
        int textSize = a.getDimensionPixelSize(2, sp2px(getContext(), 12f));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        unFollowTextColor = a.getColor(5, getResources().getColor(R.color.white_light));
        followTextColor = a.getColor(6, getResources().getColor(R.color.white_light));

        tvText.setTextColor(unFollowTextColor);

        isShowloading = a.getBoolean(8, true);
        followClickable = a.getBoolean(7, true);
        allSpaceClickable = a.getBoolean(11, true);

        isShowLeft = a.getBoolean(9, true);
        int leftIcon = a.getResourceId(10, R.drawable.my_follow_button_ic_plus);

        ivLeftIcon.setImageResource(leftIcon);
        ivLeftIcon.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);

        // With the default of true, the whole view gets a click listener at construction.
        if (allSpaceClickable) {
            setAllClick();
        }

        a.recycle();
    }

    @Override
    public boolean isAllowRemoveFollow() {
        return true;
    }

    @Override
    public void showProgress() {
        // When loading display is off, both calls leave the views untouched.
        if (isShowloading) {
            pbProgress.setVisibility(VISIBLE);
            llContent.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (isShowloading) {
            pbProgress.setVisibility(INVISIBLE);
            llContent.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setFollowState(int state) {
        // Logged-out users are always shown as unfollowed.
        if (!UserManager.getInstance().isLoggedIn()) {
            state = 0;
            this.mState = 0;
        }

        this.mState = state;
        // States 1 and 2 look the same; any other value is stored without changing the view, and
        // isFollowed then returns false.
        switch (mState) {
            case 0:
                setBackgroundResource(unFollowBackground);
                tvText.setText(unFollowText);
                tvText.setTextColor(unFollowTextColor);
                // The icon is only touched when enabled by attribute, so an icon hidden at
                // construction stays hidden.
                if (isShowLeft) {
                    ivLeftIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
            case 2:
                setBackgroundResource(followBackground);
                tvText.setText(followText);
                tvText.setTextColor(followTextColor);

                if (isShowLeft) {
                    ivLeftIcon.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 是否为已关注状态
     */
    @Override
    public boolean isFollowed() {
        return mState == 1 || mState == 2;
    }

    @Override
    public void setCallback(FollowButtonCallback Callback) {
        // A null callback keeps whatever listener the content row already has.
        if (Callback != null) {
            llContent.setOnClickListener(new PinkFollowContentClickListener(this, Callback));
        }
    }

    public void setShowloading(boolean showloading) {
        isShowloading = showloading;
    }

    public void setFollowClickable(boolean followClickable) {
        this.followClickable = followClickable;
    }

    /**
     * applyDimension multiplies by the scaled density and the cast truncates, so 11sp at 1.5 gives
     * 16.5 and returns 16 px.
     */
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 整个view都可以进行点击
     */
    public void setAllClick() {
        // This replaces any earlier listener on the whole view and leaves the content row's
        // listener as it was.
        setOnClickListener(new PinkFollowAllClickListener(this));
    }
}
