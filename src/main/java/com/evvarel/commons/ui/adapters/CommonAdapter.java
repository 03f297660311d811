package com.evvarel.commons.ui.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own list of items: add, insert and clear them, read them back. Positions
 * outside the list give null. Subclasses make the views.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> mItems = new ArrayList<>();

    public CommonAdapter(Context context) {
        mContext = context;
    }

    public List<T> getAll() {
        return mItems;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void addItem(int position, T item) {
        mItems.add(Math.min(Math.max(position, 0), mItems.size()), item);
    }

    public void addItems(Collection<? extends T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clearItem() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return position < 0 || position >= mItems.size() ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
