package com.evvarel.meiya.ui.post;

/** The title holds at most MAX_TITLE_WORDS characters. */
class TitleInputFilter extends LengthLimitFilter {
    TitleInputFilter(PublishPostActivity activity) {
        super(PublishPostActivity.MAX_TITLE_WORDS, "标题最多" + PublishPostActivity.MAX_TITLE_WORDS + "个字");
    }
}
