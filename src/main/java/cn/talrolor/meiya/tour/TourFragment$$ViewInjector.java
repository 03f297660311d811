/*
 * Finds TourFragment's pager and indicator by id, casts them to the field types and stores them.
 * reset clears both, so the fragment keeps no views after onDestroyView.
 */
package cn.talrolor.meiya.tour;

import butterknife.ButterKnife;

public class TourFragment$$ViewInjector<T extends cn.talrolor.meiya.tour.TourFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.vpContent = finder.castView(finder.findRequiredView(source, 2131493175, "field 'vpContent'"), 2131493175, "field 'vpContent'");
    target.piIndicator = finder.castView(finder.findRequiredView(source, 2131493224, "field 'piIndicator'"), 2131493224, "field 'piIndicator'");
  }

  @Override public void reset(T target) {
    target.vpContent = null;
    target.piIndicator = null;
  }
}
