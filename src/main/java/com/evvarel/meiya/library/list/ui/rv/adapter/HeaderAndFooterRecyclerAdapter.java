/*
 * Maps positions between the outer list and the wrapped adapter. The header, when set, takes
 * position 0, inner items follow shifted by headerCount, and the footer, when set, takes the slot
 * right after them. Changes from the inner adapter are announced again at the shifted positions
 * through the observer registered in the constructor, and each one then calls the DataChange
 * listener, if any. Header and footer rows get a FixedHolder that is never bound.
 */
package com.evvarel.meiya.library.list.ui.rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter with an optional header row before and footer row after its items, and
 * passes its data changes on.
 */
public class HeaderAndFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner adapters must not use these two values as their own view types, or their items would
     * be built as header or footer rows.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter inner;
    private View headerView;
    private View footerView;
    private DataChange dataChange;

    public interface DataChange {
        void onDataChanged();
    }

    public HeaderAndFooterRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                fireDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With a header, an inner change at 0 of 2 items is announced at outer positions 1
                // and 2.
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                fireDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                fireDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                fireDataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are announced as a full change rather than translated.
                notifyDataSetChanged();
                fireDataChanged();
            }
        });
    }

    void fireDataChanged() {
        if (dataChange != null) {
            dataChange.onDataChanged();
        }
    }

    public void setDataChange(DataChange dataChange) {
        this.dataChange = dataChange;
    }

    /**
     * Passing null also removes the header, since headerCount checks for null; the whole list is
     * redrawn either way.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Without a header this does nothing, not even a redraw.
     */
    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    /**
     * The wrapped adapter's own item count, without header and footer.
     */
    public int getRealItemCount() {
        return inner.getItemCount();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A header, 10 inner items and a footer give 12.
        return headerCount() + inner.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        int real = position - headerCount();
        // With a header and 10 inner items, position 11 gives real 10, which equals the inner
        // count and so is the footer.
        if (footerView != null && real == inner.getItemCount()) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(real);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedHolder(footerView);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            return;
        }
        // Inner adapters always see their own positions, e.g. outer 3 with a header binds inner 2.
        inner.onBindViewHolder(holder, position - headerCount());
    }

    /**
     * In a staggered grid the header and footer rows span all columns.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params carry a span flag; other managers leave the row as
        // laid out.
        if (holder instanceof FixedHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
