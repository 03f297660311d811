/*
 * Feeds a looping banner pager. With two or more items it adds a copy of the last item before the
 * first and a copy of the first after the last, then maps each pager position back to a real index
 * for getItemFragment. With zero or one item, the pages are just the items.
 */
package com.evvarel.beauty.ui.Base.widget.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCycleFragmentStatePagerAdapter<Item> extends FragmentStatePagerAdapter implements CycleItemProvider<Item> {

  private List<Item> mItems = new ArrayList<>();

  public BaseCycleFragmentStatePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public BaseCycleFragmentStatePagerAdapter(FragmentManager fm, List<Item> items) {
    super(fm);
    this.mItems = items;
  }

  protected abstract Fragment getItemFragment(Item item, int position);

  @Override
  public Fragment getItem(int position) {
    int realSize = mItems.size();
    Fragment view;
    // Example with three items: the count is 5, position 0 gives item 2, position 4 gives item 0,
    // and positions 1 to 3 give items 0 to 2. With one item, position 0 gives item 0.
    if (position == 0) {
      view = getItemFragment(mItems.get(realSize - 1), realSize - 1);
    } else if (position == realSize + 1) {
      view = getItemFragment(mItems.get(0), 0);
    } else {
      view = getItemFragment(mItems.get(position - 1), position - 1);
    }
    return view;
  }

  @Override
  public int getCount() {
    int realSize = mItems.size();
    return realSize > 1 ? realSize + 2 : realSize;
  }

  @Override
  public int getItemPosition(Object object) {
    // setItems depends on this, because notifyDataSetChanged then rebuilds every page.
    return POSITION_NONE;//a trick to always refresh view
  }


  @Override
  public int getRealCount() {
    return mItems.size();
  }

  public void setItems(List<Item> items) {
    this.mItems = items;
    notifyDataSetChanged();
  }

  public Item getItemObject(int position) {
    // Takes a real item index, not a pager position.
    return mItems.get(position);
  }
}
