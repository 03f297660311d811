/*
 * A BaseAdapter backed by an ArrayList. insert, clear and addAll change the list without calling
 * notifyDataSetChanged, so callers must notify. getItem returns null outside range, and each item
 * id is its position.
 */
package com.evvarel.commons.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {
  List<T> items;
  public Context context;

  public ItemListAdapter(Context context) {
    this.items = new ArrayList<T>();
    this.context = context;
  }

  public void insert(int loc, T obj) {
    // ArrayList throws IndexOutOfBoundsException when loc is negative or above size.
    items.add(loc, obj);
  }

  public void clear() {
    items.clear();
  }

  public void addAll(List<T> datas) {
    items.addAll(datas);
  }

  public List<T> getItems() {
    // Returns the live list, so edits through it change the adapter's data.
    return items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int i) {
    return (i >= 0 && i < items.size()) ? items.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    return null;
  }
}
