/*
 * Read-only view of a record's id, text, author, times and counts.
 */
package com.evvarel.meiya.model;

public interface Contextable {
    long id();
    String title();
    User user();
    long createdTime();
    long deletedTime();
    String viewCount();
    String commentCount();
    String content();
}
