/*
 * A follow toggle built from a star ImageView, a followed icon and a ProgressBar inflated into
 * this RelativeLayout, with icons and right margins taken from the FollowButton attributes.
 * setFollowState switches between three states through visibility and the star image. showProgress
 * and hideProgress swap the star with the spinner. Star taps go to an OnClickFollowListener, which
 * gets onLoginRequired when AppHelper reports no login, and otherwise onFollow or onUnfollow.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.talrolor.meiya.aa.application.AppHelper;

import com.evvarel.meiya.R;

public class FollowButton extends RelativeLayout {

    private ImageView starButton;
    private ImageView followedIcon;
    private ProgressBar progressBar;
    private int followState;
    private int normalIconRes;
    private int pressedIconRes;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, so the child views exist before bindViews looks them
        // up. initAttributes must run after bindViews because it sets images and margins on those
        // views.
        LayoutInflater.from(context).inflate(R.layout.widget_follow_button, this, true);
        bindViews();
        initAttributes(context, attrs);


    }

    private void bindViews() {
        starButton = (ImageView) findViewById(R.id.widget_follow_btn_holder);
        followedIcon = (ImageView) findViewById(R.id.widget_ll_followed_btn_container);
        progressBar = (ProgressBar) findViewById(R.id.pb);
    }

    private void initAttributes(Context context, AttributeSet attrs) {


        // Resolved against the theme with no default style attribute or resource, so values come
        // only from the XML attributes or the theme; otherwise the defaults below apply.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FollowButton, 0, 0
        );

        int followedIconRes = typedArray.getResourceId(R.styleable.FollowButton_followed_icon,
                R.drawable.fol008);
        pressedIconRes = typedArray.getResourceId(R.styleable.FollowButton_pressed_icon,
                R.drawable.fol06);
        normalIconRes = typedArray.getResourceId(R.styleable.FollowButton_normal_icon,
                2130837646);

        // Read as pixel sizes but applied as right margins: the normal value goes to the star and
        // the pressed value to the followed icon.
        int normalIconPaddingPx = typedArray.getDimensionPixelSize(
                R.styleable.FollowButton_normal_icon_padding_right, 0);
        int pressedIconPaddingPx = typedArray.getDimensionPixelSize(
                R.styleable.FollowButton_pressed_icon_padding_right, 0);

        starButton.setImageResource(normalIconRes);
        followedIcon.setImageResource(followedIconRes);
        followedIcon.setVisibility(GONE);


        // The cast requires the views' layout params to be RelativeLayout.LayoutParams; otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) starButton.getLayoutParams();
        params.rightMargin = normalIconPaddingPx;
        starButton.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) followedIcon.getLayoutParams();
        params2.rightMargin = pressedIconPaddingPx;
        followedIcon.setLayoutParams(params2);

        typedArray.recycle();


    }

    public void showProgress() {
        // INVISIBLE rather than GONE keeps the star's space, so the layout does not shift while
        // the spinner shows.
        starButton.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        starButton.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * 0 = not followed, 1 = followed, any other value = pressed.
     */
    public void setFollowState(int followState) {

        if (followState == 0) {
            followedIcon.setVisibility(GONE);
            starButton.setVisibility(VISIBLE);
            starButton.setImageResource(normalIconRes);
            this.followState = 0;
        } else if (followState == 1) {
            // The star image is left as it was; only the visibility switches to show the followed
            // icon.
            followedIcon.setVisibility(VISIBLE);
            starButton.setVisibility(INVISIBLE);
            this.followState = 1;
        } else {
            // Any value other than 0 or 1 is stored as 2; for example, setFollowState(5) shows the
            // pressed icon and records 2.
            followedIcon.setVisibility(GONE);
            starButton.setVisibility(VISIBLE);
            starButton.setImageResource(pressedIconRes);
            this.followState = 2;


        }

    }

    public void setStateFollowed() {
        setFollowState(1);
    }

    public void setStateUnfollowed() {
        setFollowState(0);
    }

    public void setStatePressed() {
        setFollowState(2);
    }


    public boolean isFollowed() {
        // The pressed state counts as followed, so a tap in state 2 calls onUnfollow.
        return followState == 1 || followState == 2;
    }


    /**
     * This overloads View.setOnClickListener rather than overriding it, and only taps on the star
     * are routed. The listener must be non-null. While the star is INVISIBLE, in state 1 or during
     * progress, it does not receive touches.
     */
    public void setOnClickListener(final OnClickFollowListener listener) {
        this.starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before the follow state, so a logged-out tap never reaches
                // onFollow or onUnfollow.
                if (!AppHelper.isLoggedIn()) {
                    listener.onLoginRequired();
                    return;
                }

                if (FollowButton.this.isFollowed()) {
                    listener.onUnfollow();
                } else {
                    listener.onFollow();
                }
            }
        });
    }

    public View getStarBtn() {
        return starButton;
    }

    public static interface OnClickFollowListener {
        public void onLoginRequired();

        public void onFollow();

        public void onUnfollow();

    }


}
