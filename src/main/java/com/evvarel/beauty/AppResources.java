/*
 * Gives named access to styleable arrays generated in the app's R class.
 */
package com.evvarel.beauty;

import com.evvarel.meiya.R;

/**
 * The attribute sets (styleables) the app's custom views read from layout XML.
 */
public class AppResources {
    /**
     * Each field is the R.styleable array of the same name, so code can reach it through this
     * class; the class holds eight of them, not only ExpandableTextView.
     */
    public static class ExpandableTextViewStyleable {
        public static final int[] Emojicon = R.styleable.Emojicon;
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
        public static final int[] FollowView = R.styleable.FollowView;
        public static final int[] HorizonListCircleImageView = R.styleable.HorizonListCircleImageView;
        public static final int[] MyIndicator = R.styleable.MyIndicator;
        public static final int[] ScaleLayout = R.styleable.ScaleLayout;
        public static final int[] SettingsListItem = R.styleable.SettingsListItem;
        public static final int[] TagGroup = R.styleable.TagGroup;
    }
}
