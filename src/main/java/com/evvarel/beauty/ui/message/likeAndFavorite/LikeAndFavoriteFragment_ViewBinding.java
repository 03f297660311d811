/*
 * Binds and unbinds the fragment's list view. The constructor looks the view up by id under the
 * given root and stores it in the fragment's field. unbind clears that field and the stored
 * target, so calling unbind a second time throws IllegalStateException.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class LikeAndFavoriteFragment_ViewBinding<T extends LikeAndFavoriteFragment> implements Unbinder
{
  protected T target;

  public LikeAndFavoriteFragment_ViewBinding(T target, View source)
  {
    this.target = target;

    target.myRecyclerViewMsgLikeAndFavorite = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_msg_likeAndFavorite, "field 'myRecyclerViewMsgLikeAndFavorite'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myRecyclerViewMsgLikeAndFavorite = null;

    this.target = null;
  }
}
