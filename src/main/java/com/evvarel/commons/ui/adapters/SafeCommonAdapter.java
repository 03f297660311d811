package com.evvarel.commons.ui.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a backing list that the caller owns (changeBackupItemArray keeps the list
 * itself, not a copy). Positions outside the list give null instead of throwing.
 */
public abstract class SafeCommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected Context mContext;
    private List<T> items = new ArrayList<>();

    public SafeCommonAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public SafeCommonAdapter() {
    }

    public void changeBackupItemArray(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** Shows these items (none when null) instead of the current ones. */
    public void setItems(List<T> newItems) {
        changeBackupItemArray(newItems);
        notifyDataSetChanged();
    }

    /** Appends the items (none when null) to the backing list and refreshes. */
    public void addItems(List<T> newItems) {
        if (newItems != null) {
            if (!(items instanceof ArrayList)) {
                items = new ArrayList<>(items);
            }
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
