/*
 * A notification from the server, read through Gson, that refers to two related models,
 * notificationable and contextable, each paired with an id and a type name. Unlike the other
 * fields, the two model fields carry no @Expose. The isX helpers test a model passed in rather
 * than a field, so the same check works on either model. As a feed item it supplies its id and
 * borrows its images from the notificationable; the other feed queries answer null, 0 or false.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.List;

public class Notification extends AbstractFeedModel implements WithKey, Serializable{
    public static final long serialVersionUID = 1L;

    /**
     * Kind names spelled as the simple class names that the instanceof checks below test, such as
     * "Post" for Post.
     */
    public static final String CONTEXT_TYPE_TUTORIAL = "Tutorial";
    public static final String CONTEXT_TYPE_COMMENT = "Comment";
    public static final String CONTEXT_TYPE_COPY = "Copy";
    public static final String CONTEXT_TYPE_TRIAL = "Trial";
    public static final String CONTEXT_TYPE_POST = "Post";
    public static final String CONTEXT_TYPE_GOOD = "Good";
    public static final String CONTEXT_TYPE_LINK = "Link";
    public static final String CONTEXT_TYPE_USER = "User";
    public static final String CONTEXT_TYPE_TOPIC = "Topic";
    public static final String CONTEXT_TYPE_FEATURE = "Feature";


    /**
     * These boxed fields stay null when their key is missing, which is why id() and getKey() give
     * different results for a missing id.
     */
    @Expose
    public Integer id;
    @Expose
    @SerializedName(value = "recipient_id")
    public Integer recipientId;
    @Expose
    @SerializedName(value = "notificationable_id")
    public Integer notificationableId;
    @Expose
    @SerializedName(value = "contextable_id")
    public Integer contextableId;
    @Expose
    public String content;
    @Expose
    @SerializedName(value = "sender_id")
    public Integer senderId;
    @Expose
    @SerializedName(value = "subject_id")
    public Integer subjectId;
    @Expose
    @SerializedName(value = "notificationable_type")
    public String notificationableType;

    public AbstractFeedModel notificationable;

    @Expose
    @SerializedName(value = "contextable_type")
    public String contextableType;

    public AbstractFeedModel contextable;
    @Expose
    public Integer type;
    @Expose
    @SerializedName(value = "created_time")
    public long createdTime;
    @Expose
    public String url;
    @Expose
    public User sender;
    @Expose
    @SerializedName(value = "has_read")
    public Integer hasRead;

    /**
     * Tests the model given, not the contextable field; instanceof is already false for null, so a
     * null argument yields false.
     */
    public boolean isPost(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Post;
    }

    public boolean isTutorial(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Tutorial;
    }

    public boolean isGood(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Good;
    }
    
    public boolean isComment(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Comment;
    }

    public boolean isTrial(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Trial;
    }

    public boolean isCopy(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Copy;
    }

    public boolean isLink(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Link;
    }

    public boolean isUser(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof User;
    }

    public boolean isTopic(AbstractFeedModel contextable) {
        return contextable != null && contextable instanceof Topic;
    }

    /**
     * Unchecked cast to whatever the caller assigns to; a mismatch throws ClassCastException at
     * the caller's assignment.
     */
    public <T> T getContextable() {
        return (T) contextable;
    }

    public <T> T getNotificationable() {
        return (T) notificationable;
    }

    /**
     * Unboxing a null Integer would throw NullPointerException, so a missing id reads as 0 here.
     */
    @Override
    public long id() {
        return id == null? 0 : id;
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public String tutorialId() {
        return null;
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    /**
     * Passes on whatever the notificationable's images() returns, and null when there is no
     * notificationable.
     */
    @Override
    public List<Image> images() {
        return notificationable == null? null : notificationable.images();
    }

    @Override
    public String viewCount() {
        return null;
    }

    @Override
    public String commentCount() {
        return null;
    }

    @Override
    public long createdTime() {
        return 0;
    }

    /**
     * Always false: this class reads no deleted time.
     */
    @Override
    public boolean isDeleted() {
        return false;
    }

    /**
     * Returns the boxed id unchanged, so the key can be null where id() gives 0.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
