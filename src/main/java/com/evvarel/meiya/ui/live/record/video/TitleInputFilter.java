package com.evvarel.meiya.ui.live.record.video;

import android.text.InputFilter;
import android.text.Spanned;

import com.evvarel.meiya.utils.ToastUtils;

/**
 * Keeps the live's title to MAX_LIVE_TITLE_WORDS characters; what does not fit is cut and the
 * user is told.
 */
class TitleInputFilter implements InputFilter {
    private final CreateLiveRecordFragment mFragment;

    TitleInputFilter(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mFragment.MAX_LIVE_TITLE_WORDS - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastUtils.show("标题最多" + mFragment.MAX_LIVE_TITLE_WORDS + "个字");
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
