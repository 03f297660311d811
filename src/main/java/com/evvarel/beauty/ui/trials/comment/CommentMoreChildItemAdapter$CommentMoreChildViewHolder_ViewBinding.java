/*
 * Binds the view holder's single comment text view from the item view and clears it again on
 * unbind. The lookup throws if the view with that id is missing or has another type.
 */
package com.evvarel.beauty.ui.trials.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.meiya.R;

public class CommentMoreChildItemAdapter$CommentMoreChildViewHolder_ViewBinding<T extends CommentMoreChildItemAdapter.CommentMoreChildViewHolder> implements Unbinder {
  protected T target;

  public CommentMoreChildItemAdapter$CommentMoreChildViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.tvChildComment = Utils.findRequiredViewAsType(source, R.id.tv_child_comment, "field 'tvChildComment'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; the target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChildComment = null;

    this.target = null;
  }
}
