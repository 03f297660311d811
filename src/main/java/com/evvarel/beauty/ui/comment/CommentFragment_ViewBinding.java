/*
 * Connects CommentFragment's four view fields to the views in its layout. The constructor looks
 * each one up by id in the source view, requires it to exist and to have the declared type, and
 * assigns it to the target. unbind sets all four back to null.
 */
package com.evvarel.beauty.ui.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mMyRecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_comment, "field 'mMyRecyclerViewComment'", MyPtrWithRecyclerView.class);
    target.mEditComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'mEditComment'", EmojiCommentView.class);
    target.mToolBarComment = Utils.findRequiredViewAsType(source, R.id.tool_bar_comment, "field 'mToolBarComment'", MyToolBar.class);
    target.mRlCommentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'mRlCommentContainer'", SoftKeyboardListenedRelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyRecyclerViewComment = null;
    target.mEditComment = null;
    target.mToolBarComment = null;
    target.mRlCommentContainer = null;

    this.target = null;
  }
}
