/*
 * Fills and clears the view fields of a TreeCommentViewHolder. The constructor looks up each view
 * in the row by id and casts it to the field's type. unbind later sets every field and the stored
 * target to null, so the order is fixed: bind once, then unbind at most once.
 */
package com.evvarel.beauty.ui.trials.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.trials.view.LinearListView;
import com.evvarel.meiya.R;

public class TreeCommentViewHolder_ViewBinding<T extends TreeCommentViewHolder> implements Unbinder {
  protected T target;

  public TreeCommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the given field description when the id is missing or the
    // view has another type, so a layout mismatch shows at bind time rather than as a later null.
    target.avatarTreeComment = Utils.findRequiredViewAsType(source, R.id.avatar_tree_comment, "field 'avatarTreeComment'", UserAvatarCircleImageView.class);
    target.tvTreeCommentUserName = Utils.findRequiredViewAsType(source, R.id.tv_treeComment_userName, "field 'tvTreeCommentUserName'", MyTextView.class);
    target.icFloor = Utils.findRequiredViewAsType(source, R.id.icFloor, "field 'icFloor'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EmojiconTextView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.imgLayout, "field 'imgLayout'", LinearLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.replyCount, "field 'replyCount'", TextView.class);
    target.lineComment = Utils.findRequiredViewAsType(source, R.id.lineComment, "field 'lineComment'", ImageView.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", LinearListView.class);
    target.morecomment = Utils.findRequiredViewAsType(source, R.id.morecomment, "field 'morecomment'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarTreeComment = null;
    target.tvTreeCommentUserName = null;
    target.icFloor = null;
    target.txtTime = null;
    target.comment = null;
    target.imgLayout = null;
    target.delete = null;
    target.replyCount = null;
    target.lineComment = null;
    target.childLayout = null;
    target.morecomment = null;

    // Dropping target releases the holder and marks this binding as cleared.
    this.target = null;
  }
}
