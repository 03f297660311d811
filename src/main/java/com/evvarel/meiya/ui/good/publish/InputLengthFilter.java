package com.evvarel.meiya.ui.good.publish;

import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The good's text takes at most 2000 bytes (1000 Chinese characters); longer input is cut, with a
 * toast.
 */
class InputLengthFilter extends ByteLengthFilter {
    private final GoodPublishContentInputActivity mActivity;

    InputLengthFilter(GoodPublishContentInputActivity activity) {
        super(2000);
        mActivity = activity;
    }

    @Override
    protected void onTruncated() {
        ToastUtils.show("超过最大1000字啦。");
    }
}
