package com.evvarel.meiya.ui.post.tree.contexts;

/**
 * The comment box answers the post itself: a new comment is a new floor.
 */
public class RootCommentContext implements CommentContext {
}
