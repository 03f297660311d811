/*
 * Shows the explanation area with icon, description and titles, then sets the toolbar title and
 * participant count.
 */
package com.evvarel.beauty.ui.topic.header;

/**
 * 精简型专题
 */

public class CompactTopicHeader extends TopicHeader {


    @Override
    public void render() {
        showExplanation();
        decorateCompactTitle();
        updateTitles();
    }

    private void decorateCompactTitle() {

    }
}
