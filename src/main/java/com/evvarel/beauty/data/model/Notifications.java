/*
 * Models one notification and builds its display text. The integer notificationType, 1 to 11,
 * drives the predicates isFollow, isComment, isAnswer and isChannel. getTitle, getContent and
 * getDeleteTip branch on those predicates to pick string resources, which they resolve through the
 * MyApplication instance. The users list supplies the name shown in titles. notificationable and
 * contextable supply content, titles and deletion state, and a missing contextable is treated as
 * deleted.
 */
package com.evvarel.beauty.data.model;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.MyApplication;
import com.evvarel.meiya.R;

import java.util.List;

/**
 * 消息
 */
public class Notifications implements BaseModel{

    public static final int NOTIFICATION_TYPE_FOLLOW_USER = 1;//Follow:用户关注了你
    public static final int  NOTIFICATION_TYPE_COMMENT_ANSWER = 2;//Comment:用户评论了你关注的家答案(comment)
    public static final int  NOTIFICATION_TYPE_COMMENT_TUTORIAL = 3;//Comment:用户评论了你关注的教程 (feed)
    public static final int  NOTIFICATION_TYPE_COMMENT_GOODS = 4;//Comment:用户评论了你关注的商品(good)
    public static final int  NOTIFICATION_TYPE_REPLY_COMMENT = 5;//Reply:用户回复了你关注的用户
    public static final int  NOTIFICATION_TYPE_ANSWER_QUESTION = 6;//Answer:用户回答了你的提问(question)
    public static final int  NOTIFICATION_TYPE_ANSWER_FOLLOW_QUESTION = 7;//Answer:用户回答了你关注的提问(question)
    public static final int  NOTIFICATION_TYPE_FOLLOW_Channel_UPDATE = 8;//Update:用户直播回看更新了
    public static final int  NOTIFICATION_TYPE_FOLLOW_Channel_ONLINE = 9;//Online:用户直播回看上线了
    public static final int  NOTIFICATION_TYPE_INVITE_ANSWER = 10;//Invite:用户邀请你回答
    public static final int  NOTIFICATION_TYPE_SYS = 11;//Sys:系统通知

    public int type;//1带链接的说明(点击后显示文案) 2跳转到个人页面 3跳转到答案页 4跳转到走走页 1和3的数据都在feed里 5跳转到商品页

    public String url;//type 1带链接的说明(先不显示)

    public String content;//type 1带链接的说明

    public long id;

    @SerializedName("notification_type")
    public int notificationType;

    @SerializedName("recipient_id")
    public long recipientId;

    @SerializedName("sender_id")
    public long senderId;

    @SerializedName("has_read")
    public int hasRead;

    /**
     * Only the value 1 marks the notification as aggregated; see isCollection.
     */
    @SerializedName("is_aggregate")
    public int isAggregate;

    /**
     * getTitle reads this only for aggregated follow or comment notifications, and appends it only
     * when it is above 1.
     */
    @SerializedName("user_count")
    public int userCount;

    @SerializedName("notificationable_id")
    public long notificationableId;

    @SerializedName("notificationable_type")
    public String notificationableType;

    @SerializedName("contextable_id")
    public long contextableId;

    @SerializedName("contextable_type")
    public String contextableType;

    public FeedModel notificationable;//用户操作相关对象
    public FeedModel contextable;//被用户操作相关对象

    public List<User> users;//用户操作实体

    /**
     * @select:是否可以合并
     */
    public boolean isCollection(){
        // Any value other than 1, including 0, is treated as a single notification.
        return isAggregate == 1;
    }

    /**
     * @select:给新增用户计算的字段
     */

    public User getCurrentNewUser() {
        // A null or empty list gives null; otherwise the first element is the user whose name
        // getTitle prints.
        if (users != null) {
            return users.isEmpty() ? null : users.get(0);
        } else {
            return null;
        }
    }

    public boolean isFollow(){
        return notificationType == NOTIFICATION_TYPE_FOLLOW_USER;
    }

    /**
     * Includes reply notifications (type 5), which isCommentDelete checks separately.
     */
    public boolean isComment(){
        return notificationType == NOTIFICATION_TYPE_COMMENT_ANSWER
                || notificationType == NOTIFICATION_TYPE_COMMENT_TUTORIAL
                || notificationType == NOTIFICATION_TYPE_COMMENT_GOODS
                ||notificationType == NOTIFICATION_TYPE_REPLY_COMMENT;
    }

    public boolean isAnswer(){
        return notificationType == NOTIFICATION_TYPE_ANSWER_FOLLOW_QUESTION
                || notificationType == NOTIFICATION_TYPE_ANSWER_QUESTION;
    }

    public boolean isChannel() {
        return notificationType == NOTIFICATION_TYPE_FOLLOW_Channel_ONLINE
                || notificationType == NOTIFICATION_TYPE_FOLLOW_Channel_UPDATE;
    }

    public boolean isDeleted() {
        // A null contextable counts as deleted, so callers need no separate null check before
        // showing deletion text.
        return contextable == null || contextable.isDeleted();
    }

    public boolean isCommentDelete() {
        // The && binds before the ||, so this reads as: a comment on an answer, tutorial or good
        // whose target is deleted, or a reply whose comment target is gone.
        return ((notificationType == NOTIFICATION_TYPE_COMMENT_ANSWER)
                || (notificationType == NOTIFICATION_TYPE_COMMENT_TUTORIAL)
                || (notificationType == NOTIFICATION_TYPE_COMMENT_GOODS)) && isDeleted()
                || isReplyCommentContextableDelete();
    }

    private boolean isReplyCommentContextableDelete() {
        // A reply counts as deleted when contextable is null, or when it is a Comment whose
        // commentable is null or deleted; a non-null contextable that is not a Comment returns
        // false.
        return (notificationType == NOTIFICATION_TYPE_REPLY_COMMENT)
                && (contextable == null || (contextable instanceof Comment
                && (((Comment) contextable).commentable == null || ((Comment) contextable).commentable.isDeleted())));
    }

    public boolean isSystemLink() {
        // A system notification counts as a link only when it carries a contextable.
        return notificationType == NOTIFICATION_TYPE_SYS && contextable != null;
    }

    private String getString(int resId, Object... args) {
        // Resolves resources through the application instance; args act as format arguments, as
        // for notify_user_count_tip.
        return MyApplication.getInstance().getString(resId, args);
    }

    public CharSequence getTitle() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Channel titles start with the channel text itself, with no user name and no leading
        // space.
        if (!isChannel()) {
            stringBuilder.append(User.getUserName(getCurrentNewUser()));
        }
        // For a system notification, the title is only the user name.
        if (notificationType != NOTIFICATION_TYPE_SYS) {
            if (isFollow() || isComment()) {
                if (isCollection()) {
                    // Aggregated with userCount 3, the name is followed by notify_user_count_tip
                    // formatted with 3; with a count of 1 or less, nothing follows the name.
                    if (userCount > 1) {//多个评论
                        stringBuilder.append(getString(R.string.notify_user_count_tip, userCount));
                    }
                } else {//单个评论
                    // A non-aggregated follow notification matches none of these branches, so its
                    // title is just the user name.
                    if (notificationType == NOTIFICATION_TYPE_COMMENT_ANSWER) {
                        stringBuilder.append(" ").append(getString(R.string.notify_comment_answer));
                    } else if (notificationType == NOTIFICATION_TYPE_COMMENT_TUTORIAL) {
                        stringBuilder.append(" ").append(getString(R.string.notify_comment_tutorial));
                    } else if (notificationType == NOTIFICATION_TYPE_COMMENT_GOODS) {
                        stringBuilder.append(" ").append(getString(R.string.notify_comment_good));
                    } else if (notificationType == NOTIFICATION_TYPE_REPLY_COMMENT) {
                        stringBuilder.append(" ").append(getString(R.string.notify_reply_comment));
                    }
                }
            } else if (isAnswer()) {
                stringBuilder.append(" ").append(getString(notificationType == NOTIFICATION_TYPE_ANSWER_QUESTION
                        ? R.string.notify_answer_question : R.string.notify_answer_follow_question));
            } else if (isChannel()) {
                if (notificationType == NOTIFICATION_TYPE_FOLLOW_Channel_UPDATE) {
                    stringBuilder.append(getString(R.string.notify_follow_channel_update));
                } else {
                    stringBuilder.append(getString(R.string.notify_follow_channel_online));
                }
            } else if (notificationType == NOTIFICATION_TYPE_INVITE_ANSWER) {
                stringBuilder.append(" ").append(getString(R.string.notify_invite_answer));
            }
        }
        return stringBuilder;
    }

    public String getContent() {
        String str = null;
        // str stays null whenever the object it needs is missing, so callers may receive null
        // here, not "".
        if (notificationType == NOTIFICATION_TYPE_SYS) {
            if (notificationable != null) {
                str = notificationable.getContent();
            }
        } else if (notificationType == NOTIFICATION_TYPE_FOLLOW_USER) {
            str = getString(R.string.notify_follow);//关注直接返回文案
        } else if (notificationType == NOTIFICATION_TYPE_COMMENT_ANSWER) {
            // Aggregated comments show fixed resource text instead of one comment's content; the
            // same holds for the three comment branches below.
            if (isCollection()) {
                str = getString(R.string.notify_comment_answer);
            } else {
                if (notificationable != null) {
                    str = notificationable.getContent();
                }
            }
        } else if (notificationType == NOTIFICATION_TYPE_COMMENT_TUTORIAL) {
            if (isCollection()) {
                str = getString(R.string.notify_comment_tutorial);
            } else {
                if (notificationable != null) {
                    str = notificationable.getContent();
                }
            }
        } else if (notificationType == NOTIFICATION_TYPE_COMMENT_GOODS) {
            if (isCollection()) {
                str = getString(R.string.notify_comment_good);
            } else {
                if (notificationable != null) {
                    str = notificationable.getContent();
                }
            }
        } else if (notificationType == NOTIFICATION_TYPE_REPLY_COMMENT) {
            if (isCollection()) {
                str = getString(R.string.notify_reply_comment);
            } else {
                if (notificationable != null) {
                    str = notificationable.getContent();
                }
            }
        } else if (isAnswer() || isChannel()) {
            // A null contextable counts as deleted, so that case shows notify_content_delete
            // rather than a title.
            if (isDeleted()) {
                str = getString(R.string.notify_content_delete);
            } else {
                if (contextable != null) {
                    str = contextable.getTitle();
                }
            }
        } else if (notificationType == NOTIFICATION_TYPE_INVITE_ANSWER) {
            // Invitations are not checked for deletion; a null contextable gives null.
            if (contextable != null) {
                str = contextable.getTitle();
            }
        } else {
            // Only types outside 1 to 11 reach this branch and get an empty string.
            str = "";
        }
        return str;
    }

    public String getDeleteTip() {
        // Follow (1), system (11) and unknown types fall to the default; the two answer types
        // share answer_deleted, and the two channel types share channel_deleted.
        switch (notificationType) {
            case NOTIFICATION_TYPE_COMMENT_ANSWER: return getString(R.string.answer_deleted);
            case NOTIFICATION_TYPE_COMMENT_TUTORIAL: return getString(R.string.tutorial_deleted);
            case NOTIFICATION_TYPE_COMMENT_GOODS: return getString(R.string.good_deleted);
            case NOTIFICATION_TYPE_ANSWER_QUESTION:
            case NOTIFICATION_TYPE_ANSWER_FOLLOW_QUESTION: return getString(R.string.answer_deleted);
            case NOTIFICATION_TYPE_INVITE_ANSWER: return getString(R.string.question_deleted);
            // A reply uses the deletion tip from its Comment; any other or missing contextable
            // gets the generic text.
            case NOTIFICATION_TYPE_REPLY_COMMENT: return (contextable != null && contextable instanceof Comment)
                    ? ((Comment) contextable).getDeletedTip() : getString(R.string.notify_content_delete);
            case NOTIFICATION_TYPE_FOLLOW_Channel_UPDATE:
            case NOTIFICATION_TYPE_FOLLOW_Channel_ONLINE: return getString(R.string.channel_deleted);
            default: return getString(R.string.notify_content_delete);
        }
    }

    @Override
    public long getId() {
        return id;
    }
}
