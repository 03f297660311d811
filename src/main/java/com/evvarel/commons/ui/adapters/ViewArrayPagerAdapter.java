/*
 * A PagerAdapter over views copied into its own list at construction, so later changes to the
 * caller's list have no effect. Each page's key is the view itself, which makes isViewFromObject
 * an identity test.
 */
package com.evvarel.commons.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewArrayPagerAdapter extends PagerAdapter {
  // 视图列表
  private ArrayList<View> mData = new ArrayList<>();

  /**
   * 建构方法，参数为视图列表
   */
  public ViewArrayPagerAdapter(ArrayList<View> videoList) {
    mData.addAll(videoList);
  }


  @Override
  public int getCount() {
    return mData.size();
  }


  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object o) {
    // Removes the view at position i from the container.
    viewGroup.removeView(mData.get(i));
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    // Inserts at child index 0 and returns the same view as the page key.
    viewGroup.addView(mData.get(i), 0);
    return mData.get(i);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }


}
