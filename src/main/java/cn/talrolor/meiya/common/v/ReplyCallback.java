/*
 * Callback for the reply, report and dismiss actions on a Comment.
 */
package cn.talrolor.meiya.common.v;

import cn.talrolor.meiya.common.m.Comment;

public interface ReplyCallback {
    void onReply(Comment comment);
    void onReport(Comment comment);
    void onDismiss();
}
