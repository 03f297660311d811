/*
 * Entry in an activity feed: who acted, what kind of object was acted with (feedable) and on what
 * (contextable), plus the deserialized models for both. getFeedFollowType reduces the two type
 * strings to one of ten action codes. getTypeTip turns that code into a localized label, and the
 * static is* predicates group the codes by content kind. The typed getters look in model first and
 * fall back to contextable, so callers get the content item whether the action published it or
 * reacted to it.
 */
package com.evvarel.beauty.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.MyApplication;
import com.evvarel.meiya.R;

import java.util.List;

public class FeedFollow implements BaseModel {

    /**
     * Action codes returned by getFeedFollowType; 0 means no pair of type strings matched.
     */
    public static final int TYPE_FEED_FOLLOW_PUBLISH_TUTORIAL = 1;     /**发布图文**/
    public static final int TYPE_FEED_FOLLOW_FAVORITE_TUTORIAL = 2;     /**收藏图文**/
    public static final int TYPE_FEED_FOLLOW_PUBLISH_GOOD = 3;      /**发布好货**/
    public static final int TYPE_FEED_FOLLOW_FAVORITE_GOOD = 4;     /**收藏好货**/
    public static final int TYPE_FEED_FOLLOW_PUBLISH_ANSWER = 5;    /**发布帖子**/
    public static final int TYPE_FEED_FOLLOW_AGREE_ANSWER = 6;      /**赞同帖子**/
    public static final int TYPE_FEED_FOLLOW_FAVORITE_ANSWER = 7;   /**收藏帖子**/
    public static final int TYPE_FEED_FOLLOW_PUBLISH_QUESTION = 8;  /**发布问题**/
    public static final int TYPE_FEED_FOLLOW_FOLLOW_QUESTION = 9;   /**关注问题**/
    public static final int TYPE_FEED_FOLLOW_BUY_CHANNEL = 10;       /**购买专栏**/

    public long id;

    @SerializedName("view_level")
    public int viewLevel;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("feedable_type")
    public String feedableType;

    @SerializedName("feedable_id")
    public long feedableId;

    @SerializedName("contextable_type")
    public String contextableType;

    @SerializedName("contextable_id")
    public long contextableId;

    public User user;
    public String title;
    public List<Image> images;
    /**
     * Both are declared as the FeedModel interface, so the typed getters below recover the
     * concrete class with instanceof.
     */
    public FeedModel model;
    public FeedModel contextable;

    @SerializedName("live_status")
    public int liveStatus;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    public int status;
    public int platform;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("deleted_time")
    public long deletedTime;

    @SerializedName("pool_priority")
    public int poolPriority;

    public int priority;

    @Override public long getId() {
        return id;
    }

    /**
     * Tests the pair (feedableType, contextableType) branch by branch and returns the first hit.
     * Each comparison is case-sensitive and null-safe because the literal is the receiver.
     * Publishing cases need contextableType to be null or empty, while reactions name their target
     * there. Example: Favorite with Good skips the first three branches and returns 4; Favorite
     * with an empty contextableType matches nothing and returns 0.
     */
    public int getFeedFollowType() {
        if ("Tutorial".equals(feedableType) && TextUtils.isEmpty(contextableType)) {
            return TYPE_FEED_FOLLOW_PUBLISH_TUTORIAL;
        } else if ("Favorite".equals(feedableType) &&
                "Tutorial".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_FAVORITE_TUTORIAL;
        } else if ("Good".equals(feedableType) && TextUtils.isEmpty(contextableType)) {
            return TYPE_FEED_FOLLOW_PUBLISH_GOOD;
        } else if ("Favorite".equals(feedableType) &&
                "Good".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_FAVORITE_GOOD;
        } else if ("Answer".equals(feedableType) && TextUtils.isEmpty(contextableType)) {
            return TYPE_FEED_FOLLOW_PUBLISH_ANSWER;
        } else if ("Like".equals(feedableType) &&
                "Answer".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_AGREE_ANSWER;
        } else if ("Favorite".equals(feedableType) &&
                "Answer".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_FAVORITE_ANSWER;
        } else if ("Question".equals(feedableType) && TextUtils.isEmpty(contextableType)) {
            return TYPE_FEED_FOLLOW_PUBLISH_QUESTION;
        } else if ("Follow".equals(feedableType) &&
                "Question".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_FOLLOW_QUESTION;
        } else if ("Order".equals(feedableType) &&
                "Channel".equals(contextableType)) {
            return TYPE_FEED_FOLLOW_BUY_CHANNEL;
        }
        // Unknown combinations, including a null feedableType, fall through to 0, which no
        // predicate accepts and getTypeTip turns into an empty label.
        return 0;
    }

    /**
     * Maps the action code to a string resource through the application instance, recomputing the
     * code on each call.
     */
    public String getTypeTip() {
        String tip = "";

        switch (getFeedFollowType()) {
            case TYPE_FEED_FOLLOW_PUBLISH_TUTORIAL:
                tip = MyApplication.getInstance().getString(R.string.dynamic_publish_tutorial);
                break;
            case TYPE_FEED_FOLLOW_FAVORITE_TUTORIAL:
                tip = MyApplication.getInstance().getString(R.string.dynamic_favorite_tutorial);
                break;
            case TYPE_FEED_FOLLOW_PUBLISH_GOOD:
                tip = MyApplication.getInstance().getString(R.string.dynamic_publish_good);
                break;
            case TYPE_FEED_FOLLOW_FAVORITE_GOOD:
                tip = MyApplication.getInstance().getString(R.string.dynamic_favorite_good);
                break;
            case TYPE_FEED_FOLLOW_PUBLISH_ANSWER:
                tip = MyApplication.getInstance().getString(R.string.dynamic_publish_answer);
                break;
            case TYPE_FEED_FOLLOW_AGREE_ANSWER:
                tip = MyApplication.getInstance().getString(R.string.dynamic_agree_answer);
                break;
            case TYPE_FEED_FOLLOW_FAVORITE_ANSWER:
                tip = MyApplication.getInstance().getString(R.string.dynamic_favorite_answer);
                break;
            case TYPE_FEED_FOLLOW_PUBLISH_QUESTION:
                tip = MyApplication.getInstance().getString(R.string.dynamic_publish_question);
                break;
            case TYPE_FEED_FOLLOW_FOLLOW_QUESTION:
                tip = MyApplication.getInstance().getString(R.string.dynamic_follow_question);
                break;
            case TYPE_FEED_FOLLOW_BUY_CHANNEL:
                tip = MyApplication.getInstance().getString(R.string.dynamic_buy_channel);
                break;
        }
        // Code 0, or any code without a case, leaves the tip as the empty string.
        return tip;
    }

    public String getUserNameAndTip() {
        // Joins the user name and the action label with two spaces; when the type is unknown, the
        // result ends in those spaces.
        return User.getUserName(user) + "  " + getTypeTip();
    }

    /**
     * Checks model first, then contextable, so the same call works whether the answer is the
     * acted-on object or its context. If both hold an Answer, the one in model wins. Returns null
     * when neither field holds one.
     */
    public Answer getAnswer() {
        if (model != null && model instanceof Answer) {
            return (Answer) model;
        } else if (contextable != null && contextable instanceof Answer) {
            return (Answer) contextable;
        }
        return null;
    }

    /**
     * Same lookup as getAnswer, for Good: model first, then contextable, else null.
     */
    public Good getGood() {
        if (model != null && model instanceof Good) {
            return (Good) model;
        } else if (contextable != null && contextable instanceof Good) {
            return (Good) contextable;
        }
        return null;
    }

    /**
     * Same model-then-contextable lookup, for Tutorial.
     */
    public Tutorial getTutorial() {
        if (model != null && model instanceof Tutorial) {
            return (Tutorial) model;
        } else if (contextable != null && contextable instanceof Tutorial) {
            return (Tutorial) contextable;
        }
        return null;
    }

    /**
     * Same lookup, for Question; null when neither field holds one.
     */
    public Question getQuestion() {
        if (model != null && model instanceof Question) {
            return (Question) model;
        } else if (contextable != null && contextable instanceof Question) {
            return (Question) contextable;
        }
        return null;
    }

    /**
     * Same lookup, for Channel; null when neither field holds one.
     */
    public Channel getChannel() {
        if (model != null && model instanceof Channel) {
            return (Channel) model;
        } else if (contextable != null && contextable instanceof Channel) {
            return (Channel) contextable;
        }
        return null;
    }

    /**
     * Static predicates over a code from getFeedFollowType that group the ten codes by content
     * kind; each code falls in exactly one group and 0 in none. Example: isAnswer(6) is true
     * because 6 is the agree-answer code.
     */
    public static boolean isTutorial(int feedFollowType) {
        return feedFollowType == TYPE_FEED_FOLLOW_PUBLISH_TUTORIAL ||
                feedFollowType == TYPE_FEED_FOLLOW_FAVORITE_TUTORIAL;
    }

    public static boolean isGood(int feedFollowType) {
        return feedFollowType == TYPE_FEED_FOLLOW_PUBLISH_GOOD ||
                feedFollowType == TYPE_FEED_FOLLOW_FAVORITE_GOOD;
    }

    public static boolean isAnswer(int feedFollowType) {
        return feedFollowType == TYPE_FEED_FOLLOW_PUBLISH_ANSWER ||
                feedFollowType == TYPE_FEED_FOLLOW_AGREE_ANSWER ||
                feedFollowType == TYPE_FEED_FOLLOW_FAVORITE_ANSWER;
    }

    public static boolean isQuestion(int feedFollowType) {
        return feedFollowType == TYPE_FEED_FOLLOW_PUBLISH_QUESTION ||
                feedFollowType == TYPE_FEED_FOLLOW_FOLLOW_QUESTION;
    }

    public static boolean isChannel(int feedFollowType) {
        return feedFollowType == TYPE_FEED_FOLLOW_BUY_CHANNEL;
    }
}
