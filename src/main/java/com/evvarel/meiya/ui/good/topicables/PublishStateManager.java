package com.evvarel.meiya.ui.good.topicables;

import android.text.TextUtils;

/**
 * The topics a good is being published into, from the topic screen to the end of the publish, and
 * whether the publish state changed since the topic screen showed.
 */
public final class PublishStateManager {

    private static final PublishStateManager INSTANCE = new PublishStateManager();

    private String mFirstTopicName;
    private String mSecondTopicName;
    private boolean mStateChanged;

    public static PublishStateManager getInstance() {
        return INSTANCE;
    }

    private PublishStateManager() {
    }

    /** A publish into these topics begins. */
    public void startPublish(String firstTopicName, String secondTopicName) {
        mFirstTopicName = firstTopicName;
        mSecondTopicName = secondTopicName;
        mStateChanged = false;
    }

    public void finishPublish() {
        mFirstTopicName = null;
        mSecondTopicName = null;
        mStateChanged = false;
    }

    public boolean hasPending() {
        return !isFirstTopicEmpty();
    }

    public boolean isStateChanged() {
        return mStateChanged;
    }

    public boolean isPublishingTopic(String topicName) {
        return topicName != null && (topicName.equals(mFirstTopicName) || topicName.equals(mSecondTopicName));
    }

    public boolean isFirstTopicEmpty() {
        return TextUtils.isEmpty(mFirstTopicName);
    }

    public String getFirstTopicName() {
        return mFirstTopicName;
    }

    public boolean isSecondTopicEmpty() {
        return TextUtils.isEmpty(mSecondTopicName);
    }

    public String getSecondTopicName() {
        return mSecondTopicName;
    }
}
