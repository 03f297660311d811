package com.evvarel.commons.ui.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a backing list that the caller owns (changeBackupItemArray keeps the list
 * itself). The rows show a copy taken when the list is set and at each notifyDataSetChanged, so a
 * list changed on another thread before its notify is posted to the main thread never differs from
 * what the list view last counted. Positions outside the copy give null instead of throwing.
 */
public abstract class SafeCommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected Context mContext;
    private List<T> items = new ArrayList<>();
    private List<T> shown = new ArrayList<>();

    public SafeCommonAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public SafeCommonAdapter() {
    }

    public void changeBackupItemArray(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        shown = new ArrayList<>(this.items);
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
    public void notifyDataSetChanged() {
        shown = new ArrayList<>(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return position < 0 || position >= shown.size() ? null : shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
