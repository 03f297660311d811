package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.view.TagGroup;

import java.util.Iterator;

/**
 * A tap on a chosen topic takes it off the chosen topics and offers it again among the
 * recommended ones.
 */
class PresetTopicClickListener implements TagGroup.OnTagClickListener {
    private final GoodPublishTopicHelper mHelper;

    PresetTopicClickListener(GoodPublishTopicHelper helper) {
        mHelper = helper;
    }

    @Override
    public void onTagClick(TagGroup.TagTopicView tagView, String text) {
        Iterator<Topic> iter = mHelper.topics.iterator();
        while (iter.hasNext()) {
            Topic topic = iter.next();
            if (topic.name.equals(text)) {
                iter.remove();
                mHelper.tagTopicGroup.removeViewByText(text);
                mHelper.addRecommendTopic(topic);
                return;
            }
        }
    }
}
