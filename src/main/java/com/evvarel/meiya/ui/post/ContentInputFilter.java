package com.evvarel.meiya.ui.post;

/** The body holds at most MAX_POST_WORDS characters. */
class ContentInputFilter extends LengthLimitFilter {
    ContentInputFilter(PublishPostActivity activity) {
        super(PublishPostActivity.MAX_POST_WORDS, "内容最多" + PublishPostActivity.MAX_POST_WORDS + "个字");
    }
}
