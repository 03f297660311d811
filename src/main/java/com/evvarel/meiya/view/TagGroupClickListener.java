package com.evvarel.meiya.view;

import android.view.View;

/**
 * A tap on a topic tag of a TagGroup: tells the group's OnTagClickListener which tag, and its
 * text without the prefix.
 */
class TagGroupClickListener implements View.OnClickListener {
    private final TagGroup group;

    TagGroupClickListener(TagGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.mOnTagClickListener != null && v instanceof TagGroup.TagTopicView) {
            TagGroup.TagTopicView tag = (TagGroup.TagTopicView) v;
            group.mOnTagClickListener.onTagClick(tag, group.getTagContent(tag.getText().toString()));
        }
    }
}
