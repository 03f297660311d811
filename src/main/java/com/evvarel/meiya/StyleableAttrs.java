package com.evvarel.meiya;

/**
 * The attribute sets (styleables) the meiya views read by numeric index; each attribute's place in
 * its array is the index the view reads.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final int[] DrawableLeftTextView = R.styleable.DrawableLeftTextView;
    public static final int[] Emojicon = R.styleable.Emojicon;
    public static final int[] FillRowLayout = R.styleable.FillRowLayout;
    public static final int[] ImageFollowButton = R.styleable.ImageFollowButton;
    public static final int[] IndicatorDot = R.styleable.IndicatorDot;
    public static final int[] LikeButton = R.styleable.LikeButton;
    public static final int[] PinkFollowButton = R.styleable.PinkFollowButton;
    public static final int[] PtrListView = R.styleable.PtrListView;
    public static final int[] TagGroup = R.styleable.TagGroup;
    public static final int[] TitledInputItemView = R.styleable.TitledInputItemView;
    public static final int[] UserAvatarWithVIconView = R.styleable.UserAvatarWithVIconView;
    public static final int[] UserInfoTabView = R.styleable.UserInfoTabView;
}
