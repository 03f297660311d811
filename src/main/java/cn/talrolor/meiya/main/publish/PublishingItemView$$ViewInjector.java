/*
 * Binds the child views of a PublishingItemView to its fields and wires its two click handlers,
 * following ButterKnife's Injector contract. inject looks up each view by resource id in source,
 * casts it to the field's type and assigns it. The delete and refresh views also get click
 * listeners that call target.cancel() and target.retry(). reset sets all five view fields back to
 * null.
 */
package cn.talrolor.meiya.main.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PublishingItemView$$ViewInjector<T extends cn.talrolor.meiya.main.publish.PublishingItemView> implements ButterKnife.Injector<T>  {
    @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is not found in source; the quoted description appears
    // only in that error message.
    target.coverImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131493278, "field 'ivCover'"), 2131493278, "field 'ivCover'"));
    target.statusText = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493279, "field 'tvStatus'"), 2131493279, "field 'tvStatus'"));
    target.progressBar = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, 2131493177, "field 'pbProgress'"), 2131493177, "field 'pbProgress'"));
    // The description string names a method, but the listener below actually calls
    // target.cancel().
    View view1 = (View)finder.findRequiredView(source, 2131493280, "field 'ivDelete' and method 'onDeleteClicked'");
    target.deleteButton = ((ImageView)finder.castView(view1, 2131493280, "field 'ivDelete'"));
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
      // triggers at most one cancel.
      view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.cancel();
        }
      });
    View view2 = (View)finder.findRequiredView(source, 2131493281, "field 'ivRefresh' and method 'onRefreshClicked'");
    target.refreshButton = ((ImageView)finder.castView(view2, 2131493281, "field 'ivRefresh'"));
      // This listener calls target.retry() on each debounced click.
      view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.retry();
        }
      });
  }

  @Override
  public void reset(T target)
  {
    target.coverImage = null;
    target.statusText = null;
    target.progressBar = null;
    target.deleteButton = null;
    target.refreshButton = null;
  }
}
