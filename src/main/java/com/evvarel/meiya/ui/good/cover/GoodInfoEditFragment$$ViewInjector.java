/*
 * Binds the edit fragment's views. Each lookup uses ButterKnife's required-view finder, which
 * fails with the given description if the id is absent from the inflated layout, then casts the
 * view and stores it in the fragment's field. Three buttons get debounced click listeners that
 * call the fragment's brand, price and place handlers. The price and place buttons are wired for
 * clicks only and are never stored. reset clears the seven stored fields.
 */
package com.evvarel.meiya.ui.good.cover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.talrolor.meiya.aa.widget.tag.views.SquareDragPanelView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.good.gpuimage.widget.SquareLayout;
import com.evvarel.meiya.ui.good.gpuimage.widget.radio.RadioViewGroup;

public class GoodInfoEditFragment$$ViewInjector<T extends GoodInfoEditFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pvTagContainer, "field 'pvTagContainer'");
        target.pvTagContainer = finder.castView(view, R.id.pvTagContainer, "field 'pvTagContainer'");
        view = finder.findRequiredView(source, R.id.squareLayout, "field 'squareLayout'");
        target.squareLayout = finder.castView(view, R.id.squareLayout, "field 'squareLayout'");
        // The brand button is both stored and wired, so its description names the field and the
        // method together.
        view = finder.findRequiredView(source, R.id.btnBrand, "field 'btnBrand' and method 'onBrandClicked'");
        target.btnBrand = finder.castView(view, R.id.btnBrand, "field 'btnBrand'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onBrandClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onBrandClicked();
          }
        });
        view = finder.findRequiredView(source, R.id.rgInfoTabs, "field 'mRgInfoTabs'");
        target.mRgInfoTabs = finder.castView(view, R.id.rgInfoTabs, "field 'mRgInfoTabs'");
        view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.rvSticker, "field 'rvSticker'");
        target.rvSticker = finder.castView(view, R.id.rvSticker, "field 'rvSticker'");
        view = finder.findRequiredView(source, R.id.tvDeleteTagTip, "field 'tvDeleteTagTip'");
        target.tvDeleteTagTip = finder.castView(view, R.id.tvDeleteTagTip, "field 'tvDeleteTagTip'");
        // No field is declared for this button, so only the click listener refers to it.
        view = finder.findRequiredView(source, R.id.btnPrice, "method 'onPriceClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onPriceClicked();
          }
        });
        view = finder.findRequiredView(source, R.id.btnPlace, "method 'onPlaceClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onPlaceClicked();
          }
        });
      }

  /**
   * Listeners set in inject stay on the views; only the field references are dropped, so the
   * fragment holds no views of a torn-down hierarchy.
   */
  @Override public void reset(T target) {
    target.pvTagContainer = null;
    target.squareLayout = null;
    target.btnBrand = null;
    target.mRgInfoTabs = null;
    target.llBottom = null;
    target.rvSticker = null;
    target.tvDeleteTagTip = null;
  }
}
