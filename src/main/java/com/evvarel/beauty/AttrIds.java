package com.evvarel.beauty;

import com.evvarel.meiya.R;

/**
 * The attribute sets (styleables) read by the settings items and the indicator dots.
 */
public class AttrIds {
    public static class Styleable {
        public static final int[] IndicatorDot = R.styleable.IndicatorDot;
        public static final int[] SettingsListItem = R.styleable.SettingsListItem;
    }
}
