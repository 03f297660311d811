/*
 * Fills TextImageFragment's three view fields from its inflated layout. findRequiredView fails if
 * an id is absent, and castView converts each view to the field's type.
 */
package cn.talrolor.meiya.tour;

import butterknife.ButterKnife;

public class TextImageFragment$$ViewInjector<T extends cn.talrolor.meiya.tour.TextImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.ivText = finder.castView(finder.findRequiredView(source, 2131493226, "field 'ivText'"), 2131493226, "field 'ivText'");
    target.ivImage = finder.castView(finder.findRequiredView(source, 2131493068, "field 'ivImage'"), 2131493068, "field 'ivImage'");
    target.tvText = finder.castView(finder.findRequiredView(source, 2131493227, "field 'tvText'"), 2131493227, "field 'tvText'");
  }

  /**
   * Called through ButterKnife.reset in onDestroyView, so the fragment drops its references to the
   * destroyed views.
   */
  @Override public void reset(T target) {
    target.ivText = null;
    target.ivImage = null;
    target.tvText = null;
  }
}
