/*
 * Binds the tutorials list view in UserTutorialsActivity by id and casts it to MyListView; reset
 * drops the reference.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;

public class UserTutorialsActivity$$ViewInjector<T extends UserTutorialsActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source)
  {
    activity.lvTutorList = ((MyListView)finder.castView((View)finder.findRequiredView(source, R.id.lvTutorList, "field 'lvTutorList'"), R.id.lvTutorList, "field 'lvTutorList'"));
  }
  
  @Override
  public void reset(T activity)
  {
    activity.lvTutorList = null;
  }
}
