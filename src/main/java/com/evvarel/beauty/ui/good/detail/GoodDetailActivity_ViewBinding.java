/*
 * Binds the ten view fields of a GoodDetailActivity to the views with matching ids under a root
 * view, and clears them again on request. The constructor looks up each id as a required view of a
 * fixed class, so the activity can use these fields without null checks after binding. unbind()
 * nulls every field and then the target reference. Because of that, a second unbind call finds no
 * target and throws.
 */
package com.evvarel.beauty.ui.good.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

public class GoodDetailActivity_ViewBinding<T extends GoodDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each field is filled with a required, type-checked lookup. A missing id or a view of a
   * different class fails at this point with a message naming the field, rather than leaving a
   * null the activity would trip on later.
   */
  public GoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.softRlGoodDetail = Utils.findRequiredViewAsType(source, R.id.soft_rl_goodDetail, "field 'softRlGoodDetail'", SoftKeyboardListenedRelativeLayout.class);
    target.rlInterceptGoodDetail = Utils.findRequiredViewAsType(source, R.id.rl_intercept_goodDetail, "field 'rlInterceptGoodDetail'", InterceptRelativeLayout.class);
    target.myToolBarGoodDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_detail, "field 'myToolBarGoodDetail'", MyToolBar.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.myRecyclerViewGoodDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_goodDetail, "field 'myRecyclerViewGoodDetail'", MyPtrWithRecyclerView.class);
    target.commentViewGoodDetail = Utils.findRequiredViewAsType(source, R.id.commentView_goodDetail, "field 'commentViewGoodDetail'", EmojiCommentView.class);
    target.likeViewGoodDetail = Utils.findRequiredViewAsType(source, R.id.likeView_goodDetail, "field 'likeViewGoodDetail'", LikeView.class);
    target.tvCommentGoodDetail = Utils.findRequiredViewAsType(source, R.id.tv_comment_goodDetail, "field 'tvCommentGoodDetail'", MyTextView.class);
    target.favoriteGoodDetail = Utils.findRequiredViewAsType(source, R.id.favorite_goodDetail, "field 'favoriteGoodDetail'", FavoriteButtonView.class);
    target.flGoodDetailBottom = Utils.findRequiredViewAsType(source, R.id.fl_goodDetail_bottom, "field 'flGoodDetailBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice. The first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.softRlGoodDetail = null;
    target.rlInterceptGoodDetail = null;
    target.myToolBarGoodDetail = null;
    target.flProgress = null;
    target.myRecyclerViewGoodDetail = null;
    target.commentViewGoodDetail = null;
    target.likeViewGoodDetail = null;
    target.tvCommentGoodDetail = null;
    target.favoriteGoodDetail = null;
    target.flGoodDetailBottom = null;

    // Releases the activity so this binder no longer keeps it or its views reachable.
    this.target = null;
  }
}
