/*
 * Binds GoodInfoEditFragment's views after inflation: the image, tag panel and brand button go
 * into its fields. Debounced click handlers on the brand, next, price and place views call its
 * handler methods. reset nulls the three view fields once the view is gone, which is why the
 * fragment null-checks btnBrand and pvTagContainer in delayed work.
 */
package cn.talrolor.meiya.good.cover;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.talrolor.meiya.R;

public class GoodInfoEditFragment$$ViewInjector<T extends GoodInfoEditFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so every id
    // bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.good_info_edit_iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.good_info_edit_iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.good_info_edit_tag_panel, "field 'pvTagContainer'");
    target.pvTagContainer = finder.castView(view, R.id.good_info_edit_tag_panel, "field 'pvTagContainer'");
    view = finder.findRequiredView(source, R.id.good_info_edit_btn_brand, "field 'btnBrand' and method 'onBrandClicked'");
    target.btnBrand = finder.castView(view, R.id.good_info_edit_btn_brand, "field 'btnBrand'");
    // The debounced listener drops repeat taps that come too quickly. A double tap then does not
    // start the brand selector twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBrandClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nav_btn_next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.good_info_edit_price, "method 'onPriceClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPriceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.good_info_edit_place, "method 'onPlaceClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPlaceClicked();
      }
    });
  }
  /**
   * Only view fields are cleared. Click handlers need no reset because they go away with their
   * views.
   */
  @Override public void reset(T target) {
    target.ivImage = null;
    target.pvTagContainer = null;
    target.btnBrand = null;
  }
}
