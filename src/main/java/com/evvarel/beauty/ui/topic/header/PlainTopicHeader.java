/*
 * Follows the compact header's order: explanation area first, then the toolbar title and
 * participant count.
 */
package com.evvarel.beauty.ui.topic.header;

/**
 * 单一专题
 */

public class PlainTopicHeader extends TopicHeader {
    @Override
    public void render() {
        showExplanation();
        decoratePlainTitle();
        updateTitles();
    }

    private void decoratePlainTitle() {

    }

}
