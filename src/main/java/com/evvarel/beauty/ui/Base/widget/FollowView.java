/*
 * A follow button made of a frame that holds a label and a progress bar, styled from XML
 * attributes with resource fallbacks. The constructor inflates the layout, binds both children,
 * then reads the attributes and ends by showing the unfollowed look. showFollowed and
 * showUnfollowed each hide the progress bar, show the label, and swap the frame background, label
 * color and label text between the two configured sets.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarel.beauty.AppResources;
import com.evvarel.beauty.common.follow.FollowView2;
import com.evvarel.meiya.R;

public class FollowView extends FrameLayout implements FollowView2 {

    private TextView label;
    private int unFollowBackground;
    private int followedBackground;
    private int unFollowTextColor;
    private int followedTextColor;

    private String followedText;
    private String unFollowText;
    private boolean progressEnabled = false;
    private boolean followable = true;
    private ProgressBar progressBar;

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_follow, this, true);
        // bindViews has to run first, because initAttrs sizes the label and finishes with
        // showUnfollowed, which touches both label and progressBar.
        bindViews();
        initAttrs(context, attrs);
    }

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void bindViews() {
        label = (TextView) findViewById(R.id.tv_follow);
        progressBar = (ProgressBar) findViewById(R.id.progress_follow);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Attributes are read by position in this styleable array: 0 and 1 are backgrounds, 2 and
        // 3 text colors, 4 text size, 5 and 6 the unfollowed and followed text, 7 followable and 8
        // progressEnabled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.FollowView);

        // Followed state falls back to the unfollowed background and text color
        unFollowBackground = typedArray.getResourceId(0, R.drawable.bg_follow_pink);
        followedBackground = typedArray.getResourceId(1, unFollowBackground);

        unFollowTextColor = typedArray.getColor(2, getResources().getColor(R.color.colorWhite));
        followedTextColor = typedArray.getColor(3, unFollowTextColor);

        int textSize = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.follow_default_textSize));
        // getDimensionPixelSize already yields pixels, so the size is applied in COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        followedText = typedArray.getString(6);
        unFollowText = typedArray.getString(5);

        // A missing attribute and one set to an empty string both fall back to the followed string
        // resource.
        if (TextUtils.isEmpty(followedText)) {
            followedText = getResources().getString(R.string.followed);
        }

        if (TextUtils.isEmpty(unFollowText)) {
            unFollowText = getResources().getString(R.string.unFollow);
        }

        progressEnabled = typedArray.getBoolean(8, false);
        followable = typedArray.getBoolean(7, true);
        typedArray.recycle();
        showUnfollowed();
    }

    @Override
    public void showFollowed() {
        showProgress();
        setBackgroundResource(followedBackground);
        label.setTextColor(followedTextColor);
        label.setText(followedText);
    }


    @Override
    public void showUnfollowed() {
        showProgress();
        setBackgroundResource(unFollowBackground);
        label.setTextColor(unFollowTextColor);
        label.setText(unFollowText);

    }

    /**
     * Hides the progress bar and makes the label visible; both show methods call it before
     * restyling.
     */
    public void showProgress() {
        progressBar.setVisibility(GONE);
        label.setVisibility(VISIBLE);
    }

    @Override
    public boolean isFollowing() {
        // Returns the followable flag from attribute 7, true by default; calling showFollowed or
        // showUnfollowed does not change it.
        return followable;
    }

    @Override
    public void hideFollowButton() {
        setVisibility(GONE);
    }

    @Override
    public void showFollowButton() {
        setVisibility(VISIBLE);
    }

    @Override
    public View getClickView() {
        return this;
    }
}
