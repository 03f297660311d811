/*
 * Removes the header when collapsed, otherwise shows the explanation; either way the titles are
 * rebuilt and applied.
 */
package com.evvarel.beauty.ui.topic.header;

/**
 * 可收缩头部的专题
 */

public class CollapsibleTopicHeader extends TopicHeader {

    @Override
    public void render() {
        if (collapsed) {
            removeHeader();
        } else {
            showExplanation();
        }
        prepareTitles();
        updateTitles();

    }

}
