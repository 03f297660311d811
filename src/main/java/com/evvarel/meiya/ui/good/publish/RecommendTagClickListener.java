/*
 * Finds the first recommended topic whose name equals the tapped tag's text, takes it out of both
 * recommendation collections, adds it through the helper and redraws the recommendations.
 */
package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.view.TagGroup;

import java.util.Iterator;

/**
 * A tap on a recommended topic moves it to the chosen topics.
 */
class RecommendTagClickListener implements TagGroup.OnTagClickListener {
    private final GoodPublishTopicHelper mHelper;

    RecommendTagClickListener(GoodPublishTopicHelper helper) {
        mHelper = helper;
    }

    @Override
    public void onTagClick(TagGroup.TagTopicView tagView, String text) {
        // The iterator lets the match be removed mid-loop without a
        // ConcurrentModificationException; text with no match changes nothing.
        Iterator<Topic> iter = mHelper.recommendTopics.iterator();
        while (iter.hasNext()) {
            Topic topic = iter.next();
            if (topic.name.equals(text)) {
                iter.remove();
                mHelper.recommendTopicNames.remove(text);
                mHelper.addTopic(topic);
                mHelper.refreshRecommendTopics();
                return;
            }
        }
    }
}
