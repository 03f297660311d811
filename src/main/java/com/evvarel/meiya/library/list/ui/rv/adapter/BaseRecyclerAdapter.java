/*
 * Gives RecyclerView a holder per item, inflated from layoutResId, and leaves binding to convert.
 * Item clicks go to the listener set by setOnItemClickListener, which is read at each bind.
 */
package com.evvarel.meiya.library.list.ui.rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a data source the caller owns: every item is inflated from one layout
 * and bound in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private OnRVItemClickListener itemClickListener;
    protected final int layoutResId;
    protected final Context context;
    protected List<T> dataSource = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutResId, Context context) {
        this.layoutResId = layoutResId;
        this.context = context;
    }

    /**
     * Keeps the list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setDataSource(List<T> dataSource) {
        // Null becomes a fresh empty list, so getItemCount never sees null.
        this.dataSource = dataSource == null ? new ArrayList<T>() : dataSource;
    }

    public List<T> getDataSource() {
        return dataSource;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, e.g. position 5 on a 5-item list.
        return position < 0 || position >= dataSource.size() ? null : dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        convert(holder, getItem(position), position);
        // Holders bound before a listener is set get no click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later inserts or removals;
                    // it can be RecyclerView.NO_POSITION if the holder is being removed.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnRVItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void convert(BaseRecyclerHolder holder, T data, int position);
}
