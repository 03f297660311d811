/*
 * Binds the four views that UserListScrollAnimationPresenter declares with @InjectView, looking
 * each up by id in the given source and casting it to the field's type, and clears them again on
 * reset.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;

public class UserListScrollAnimationPresenter$$ViewInjector<T extends UserListScrollAnimationPresenter>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T presenter, Object source)
  {
    // findRequiredView fails with the quoted field description if the id is absent, so each of
    // these views must exist in the source layout before the presenter is built.
    presenter.ptrList = ((MyListView)finder.castView((View)finder.findRequiredView(source, R.id.lvList, "field 'ptrList'"), R.id.lvList, "field 'ptrList'"));
    presenter.flHeaderBackground = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.flHeaderBackground, "field 'flHeaderBackground'"), R.id.flHeaderBackground, "field 'flHeaderBackground'"));
    presenter.ivUserHeaderBackground = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivUserHeaderBackground, "field 'ivUserHeaderBackground'"), R.id.ivUserHeaderBackground, "field 'ivUserHeaderBackground'"));
    presenter.rlPinkTitleBar = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rlPinkTitleBar, "field 'rlPinkTitleBar'"), R.id.rlPinkTitleBar, "field 'rlPinkTitleBar'"));
  }
  
  @Override
  public void reset(T presenter)
  {
    // Nulls every bound view so the presenter keeps no references to a destroyed view tree.
    presenter.ptrList = null;
    presenter.flHeaderBackground = null;
    presenter.ivUserHeaderBackground = null;
    presenter.rlPinkTitleBar = null;
  }
}
