package com.evvarel.meiya.ui.good.edit;

import com.evvarel.commons.ByteLengthFilter;

/**
 * The "other" line of a tag takes at most 20 bytes (10 Chinese characters); longer input is cut.
 */
class TagOtherInputFilter extends ByteLengthFilter {
    private final GoodTagEditActivity mActivity;

    TagOtherInputFilter(GoodTagEditActivity activity) {
        super(20);
        mActivity = activity;
    }
}
