/*
 * Turns a Notification into display text and navigation. The type strings decide which model class
 * the stored objects are cast to: contextableType selects the class for getContextable, and
 * notificationableType the class for getNotificationable. These strings must therefore match the
 * objects. getContextDescription and isContextDeleted feed the list rows. openNotification sends a
 * tap either to the comment detail screen or, through openNotificationTarget and openContext, to
 * the object's own screen or a web page. buildCommentRequest prepares a reply to the notification.
 */
package cn.talrolor.meiya.notifications;

import android.content.Context;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Link;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.main.v.LearningDetailActivity;
import cn.talrolor.meiya.posts.m.AddCommentsRequest;
import cn.talrolor.meiya.posts.v.CommentDetailActivity;
import cn.talrolor.meiya.posts.v.GoodDetailActivity;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.posts.v.TopicablesActivity;
import cn.talrolor.meiya.posts.v.TrialsActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;
import cn.talrolor.meiya.user.info.UserInfoFragment;
import cn.talrolor.meiya.web.MyWebActivity;

public class NotificationsHelper {
    /**
     * Builds a one-line reference: a prefix naming the relation, then the object's title, message
     * or content when present. A deleted context becomes a fixed deleted-content message unless
     * the notification is a system one, which still shows its prefix and text. Trial, Link and
     * Good have no system/non-system wording, Link and Good skip the deleted check, and a User
     * context or an empty type gives an empty string.
     */
    public static String getContextDescription(Notification notification) {
        StringBuffer sb = new StringBuffer();

        if (!TextUtil.isEmptyOrNull(notification.contextableType)) {
            if (notification.contextableType.equals("Tutorial")) {
                if (isContextDeleted(notification)&&!isSystemNotification(notification)) {
                    markContentDeleted(sb);
                } else {
                    if (isSystemNotification(notification)) {
                        sb.append("我发表的教程:");
                    } else {
                        sb.append("评论我的教程:");
                    }
                    // Precondition: getContextable must be non-null here, as isContextDeleted
                    // reports a missing object as not deleted; the list adapter calls this only
                    // when a context object exists.
                    Tutorial tutorial = ((Tutorial) notification.getContextable());

                    if (!TextUtil.isEmptyOrNull(tutorial.title)) {
                        sb.append(tutorial.title);
                    }
                }
            } else if (notification.contextableType.equals("Post")) {
                if (isContextDeleted(notification)&&!isSystemNotification(notification)) {
                    markContentDeleted(sb);
                } else {
                    if (isSystemNotification(notification)) {
                        sb.append("我发的帖子:");
                    } else {
                        sb.append("评论我发的帖子:");
                    }
                    Post post = ((Post) notification.getContextable());

                    if (!TextUtil.isEmptyOrNull(post.title)) {
                        sb.append(post.title);
                    }
                }
            } else if (notification.contextableType.equals("Copy")) {
                if (isContextDeleted(notification)&&!isSystemNotification(notification)) {
                    markContentDeleted(sb);
                } else {
                    if (isSystemNotification(notification)) {
                        sb.append("我画的妆:");
                    } else {
                        sb.append("评论我画的妆:");
                    }
                    Copy copy = ((Copy) notification.getContextable());

                    if (!TextUtil.isEmptyOrNull(copy.message)) {
                        sb.append(copy.message);
                    }
                }
            } else if (notification.contextableType.equals("Comment")) { // 对于回复评论
                if (isContextDeleted(notification)&&!isSystemNotification(notification)) {
                    markContentDeleted(sb);
                } else {
                    if (isSystemNotification(notification)) {
                        sb.append("我发表的评论:");
                    } else {
                        sb.append("回复我的评论:");
                    }

                    Comment comment = ((Comment) notification.getContextable());
                    if (!TextUtil.isEmptyOrNull(comment.content)) {
                        sb.append(comment.content);
                    }
                }
            } else if (notification.contextableType.equals("Trial")) {
                if (isContextDeleted(notification)&&!isSystemNotification(notification)) {
                    markContentDeleted(sb);
                } else {
                    sb.append("我参与的试用:");
                    Trial trial = (Trial) notification.getContextable();
                    if (!TextUtil.isEmptyOrNull(trial.title)) {
                        sb.append(trial.title);
                    }
                }
            } else if (notification.contextableType.equals("Link")) {
                Link link = ((Link) notification.getContextable());
                if (!TextUtil.isEmptyOrNull(link.title)) {
                    sb.append(link.title);
                }
            } else if (notification.contextableType.equals("Good")) {
                sb.append("我发表的妆品:");
                Good good = ((Good) notification.getContextable());
                if (!TextUtil.isEmptyOrNull(good.content)) {
                    sb.append(good.content);
                }
            } else if (notification.contextableType.equals("User")) {

            }
        }
        // Copies the whole buffer into a String, the same as toString.
        return sb.substring(0, sb.length());
    }
    private static boolean isTimeSet(long time)
    {
        // Zero means the timestamp was never set, so any non-zero deletion time marks the object
        // deleted.
        return(time != 0);
    }
    private static void markContentDeleted(StringBuffer sb)
    {
        // Wipes any text already appended before writing the deleted-content message, so no stale
        // prefix remains.
        sb.delete(0, sb.length());
        sb.append("原内容已被删除");
    }
    public static boolean isContextDeleted(Notification notification)
    {
        boolean isDeleted = false;

        // A missing context object counts as not deleted; Trial, Link, User and any other unlisted
        // type also always report false.
        if (notification.getContextable() == null) return isDeleted;

        if(notification.contextableType.equals("Tutorial")) {
            Tutorial item = ((Tutorial)notification.getContextable());
            isDeleted = isTimeSet(item.deletedTime);
        } else if(notification.contextableType.equals("Post")) {
            Post item = ((Post)notification.getContextable());
            isDeleted = isTimeSet(item.deletedTime);
        } else if(notification.contextableType.equals("Comment")) {
            Comment item = ((Comment)notification.getContextable());
            isDeleted = isTimeSet(item.deletedTime);
        } else if(notification.contextableType.equals("Copy")) {
            Copy item = ((Copy)notification.getContextable());
            isDeleted = isTimeSet(item.deletedTime);
        } else if(notification.contextableType.equals("Good")) {
            // Good keeps its timestamp in deleted_time rather than deletedTime.
            isDeleted = isTimeSet(((Good) notification.getContextable()).deleted_time);
        }

        return isDeleted;
    }
    /**
     * These three checks treat a null or empty type string as false instead of comparing it.
     */
    public static boolean isCommentNotification(Notification notification) {
        return !TextUtil.isEmptyOrNull(notification.notificationableType)?notification.notificationableType.equals("Comment"):false;
    }
    public static boolean isSystemNotification(Notification notification) {
        return !TextUtil.isEmptyOrNull(notification.notificationableType)?notification.notificationableType.equals("SystemNotification"):false;
    }
    public static boolean isGoodNotification(Notification notification) {
        return !TextUtil.isEmptyOrNull(notification.contextableType)?notification.contextableType.equals("Good"):false;
    }
    public static void openNotification(Context context, Notification notification) {
        // Nothing opens when the context object is missing.
        if(notification.getContextable()==null) return;
        String contentableType = notification.contextableType;

        // 评论通知（妆容除外）进入评论详情
        if (notification.notificationableType.equals("Comment")
                && !contentableType.equals("Copy")) {
            // For a reply, the context is the replied-to Comment, so the screen is chosen by what
            // that comment belongs to (its commentableType and id), not by the Comment itself. A
            // comment notification on a Copy skips this branch and opens the Copy through
            // openNotificationTarget.
            if(notification.contextableType.equals("Comment")) {
                Comment comment = (Comment)notification.getContextable();
                openCommentContext(context, comment.commentableType, comment.commentableId.intValue(), notification);
            } else {
                openCommentContext(context, contentableType, notification.contextableId.intValue(), notification);
            }

        } else {
            openNotificationTarget(context, notification);
        }
    }

    public static void openNotificationTarget(Context context, Notification notification)
    {
        // For a Link context, the triggering Link is preferred, then the context Link. Only when
        // both are null does it fall to openContext, which has no Link branch and so shows the
        // not-found web page.
        if(notification.contextableType.equals("Link")) {
            Link link = null;

            if(notification.notificationableType.equals("Link")) {
                link = (Link)notification.getNotificationable();
            }
            
            if(link == null) {
                link = (Link)notification.getContextable();
            }

            if(link != null) {
                MyWebActivity.start(context, link.url);
            } else {
                openContext(context, notification.contextableType, notification.contextableId.intValue());
            }

        } else {
            openContext(context, notification.contextableType, notification.contextableId.intValue());
        }
    }
    /**
     * Maps a type string to its screen; Tutorial ids are passed as strings. Any unlisted type
     * opens the not-found web page with version, type and id in the query. For example, type
     * "Article" with id 42 appends
     * "?os=android&version=<version>&class=Article&id=42&disable_share=1". A null or empty type
     * opens nothing.
     */
    public static void openContext(Context context, String objectType, int objectId) {
        if (!TextUtil.isEmptyOrNull(objectType)) {
            if(objectType.equals("Tutorial")) {
                TutorialDetailActivity.start(context, objectId + "");
            } else if(objectType.equals("Trial")) {
                TrialsActivity.startTrialActivity(context, objectId);
            } else if(objectType.equals("Post")) {
                PostDetailActivity.startById(context, objectId);
            } else if(objectType.equals("Copy")) {
                LearningDetailActivity.launch(context, objectId);
            } else if(objectType.equals("Good")) {
                GoodDetailActivity.startById(objectId);
            }else if(objectType.equals("User")) {
                UserInfoFragment.startAsActivity(context,objectId);
            } else if(objectType.equals("Topic")) {
                TopicablesActivity.startById(objectId);
            } else {
                MyWebActivity.start(context, Global.Url.notFoundPageUrl + String.format("?os=android&version=%s&class=%s&id=%d&disable_share=1", AppInfo.getInstance(context).getVersion(), objectType, objectId));
            }


        }
    }


    /**
     * Tutorial, Good, Trial and Post all open the comment detail screen built from the
     * notification itself, ignoring objectId. Only Copy uses the id, opening the object through
     * openContext. Any other type, or an empty one, opens nothing.
     */
    public static void openCommentContext(Context context, String objectType, int objectId, Notification notification) {
        if (!TextUtil.isEmptyOrNull(objectType)) {

            if(objectType.equals("Tutorial")) {
                CommentDetailActivity.startFromNotification(notification);
            } else if(objectType.equals("Good")) {
                CommentDetailActivity.startFromNotification(notification);
            } else if(objectType.equals("Trial")) {
                CommentDetailActivity.startFromNotification(notification);
            } else if(objectType.equals("Post")) {
                CommentDetailActivity.startFromNotification(notification);
            } else if(objectType.equals("Copy")) {
                openContext(context, objectType, objectId);
            }
        }
    }

    /**
     * An instance method, unlike the rest of this class, so callers need a NotificationsHelper
     * object; a null notification yields null.
     */
    public AddCommentsRequest buildCommentRequest(Notification notification, String content) {
        if (notification == null) return null;

        AddCommentsRequest request = new AddCommentsRequest();

        // 关联的对象是评论
        if (notification.contextableType.equals("Comment")) {
            // When the context is a Comment, the reply is filed against the object that comment
            // belongs to; if that Comment object is missing, commentable id and type stay unset.
            if (notification.getContextable() != null) {
                Comment comment = ((Comment) notification.getContextable());

                request.commentableId = comment.commentableId + "";
                request.commentableType = comment.commentableType;
            }
        } else {
            request.commentableId = notification.contextableId + "";
            request.commentableType = notification.contextableType;

        }

        if (notification.getNotificationable() != null &&
                isCommentNotification(notification)) {
            Comment notifiComment = ((Comment) notification.getNotificationable());

            // Replies stay one level deep: replying to a reply files the new comment under that
            // reply's parent. A triggering comment with id 57 and parentId 12 gives parentId 12; a
            // top-level comment with id 12 (parentId 0) also gives 12.
            if (notifiComment.parentId != 0) {
                request.parentId = notifiComment.parentId;
            } else {
                request.parentId = notifiComment.id;
            }
        }
        // Integer.parseInt throws NumberFormatException if the stored user id is null or not
        // numeric, so a logged-in user is required.
        request.userId = Integer.parseInt(AppHelper.getUserId());
        // The reply is addressed to the notification's sender and to the id of the object that
        // triggered it.
        request.replyToUserId = notification.senderId;
        request.replyToCommentId = notification.notificationableId;
        request.content = content;

        return request;
    }
}
