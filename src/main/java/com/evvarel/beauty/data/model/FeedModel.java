/*
 * Shared contract for content items: title, content and deletion state added on top of BaseModel.
 */
package com.evvarel.beauty.data.model;

public interface FeedModel extends BaseModel {

    /**
     * 获取标题
     */
    String getTitle();

    /**
     * 获取内容
     */
    String getContent();

    /**
     * 获取是否被删除
     */
    boolean isDeleted();
}
