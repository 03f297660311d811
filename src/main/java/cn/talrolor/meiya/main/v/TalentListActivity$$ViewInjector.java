/*
 * Binds the two views the talent list screen needs: it looks up each required view by its resource
 * id in the source, casts it into the target's field, and reset sets both fields back to null.
 */
package cn.talrolor.meiya.main.v;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evvarel.meiya.view.PtrListView;

public class TalentListActivity$$ViewInjector<T extends cn.talrolor.meiya.main.v.TalentListActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493030, "field 'lvTalents'");
    target.lvTalents = (PtrListView) finder.castView(view, 2131493030, "field 'lvTalents'");
    view = finder.findRequiredView(source, 2131493534, "field 'llLoading'");
    target.llLoading = (LinearLayout) finder.castView(view, 2131493534, "field 'llLoading'");
  }

  @Override public void reset(T target) {
    target.lvTalents = null;
    target.llLoading = null;
  }
}
