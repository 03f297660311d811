package com.evvarel.meiya.ui.post.tree.contexts;

/**
 * 记录当前评论所处的上下文
 */
public interface CommentContext {
}
