/*
 * External link item that meets the FeedModel contract by returning its URL as content and never
 * reporting itself deleted.
 */
package com.evvarel.beauty.data.model;

// 外链
public class Link implements FeedModel {

    public long id;
    public String title;
    public String url;

    @Override public String getTitle() {
        return title;
    }

    @Override public String getContent() {
        return url;
    }

    @Override public boolean isDeleted() {
        return false;
    }

    @Override public long getId() {
        return id;
    }
}
