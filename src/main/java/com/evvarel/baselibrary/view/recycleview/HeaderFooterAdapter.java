/*
 * Wraps another RecyclerView adapter and adds up to three extra rows: an optional header at
 * position 0, an optional footer at the last position, and an empty-state row just after the
 * header that is shown only while the wrapped adapter has no items. Positions are shifted by
 * getHeaderCount() both when binding wrapped items and when forwarding the wrapped adapter's
 * change notifications, which the constructor subscribes to. The setters store a view, give it
 * full-width layout params for the current layout manager and refresh the whole list. The
 * pendingScroll flag is shared by getItemCount and the observer to track whether the empty row is
 * counted.
 */
package com.evvarel.baselibrary.view.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three view types mark placeholder rows, so wrapped view types must differ from them;
     * onCreateViewHolder and onBindViewHolder treat any of these values as a placeholder.
     */
    private static final int HEADER = 88887;
    private static final int FOOTER = 88888;
    private static final int EMPTY = 88889;

    /**
     * Source of the real rows; every position not claimed by a placeholder maps to a wrapped
     * position minus getHeaderCount().
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Kept so the setters can build layout params that match this manager.
     */
    private RecyclerView.LayoutManager layoutManager;

    private View emptyView;
    private View headerView;
    private View footerView;
    private RecyclerView recyclerView;

    /**
     * True while the empty row is counted; getItemCount sets it from the wrapped count whenever an
     * empty view is set, and the insert callback uses it to drop the empty row.
     */
    private boolean pendingScroll = false;

    public HeaderFooterAdapter(RecyclerView.Adapter wrapped, RecyclerView.LayoutManager manager) {
        this.headerView = null;
        this.footerView = null;
        this.emptyView = null;


        this.wrappedAdapter = wrapped;
        // Each wrapped notification is re-sent shifted by the header count, e.g. with a header
        // set, a wrapped insert at 0 is announced at 1.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                HeaderFooterAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                HeaderFooterAdapter.this.notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // once items arrive, the empty view position is removed
                if (pendingScroll && getItemCount() != 0) {
                    // The empty row sat at getHeaderCount(), so that position is removed before
                    // the new range is announced.
                    HeaderFooterAdapter.this.notifyItemRemoved(getHeaderCount());
                    pendingScroll = false;
                }
                HeaderFooterAdapter.this.notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                HeaderFooterAdapter.this.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
                // If the removal leaves the wrapped adapter with no items and an empty view is
                // set, the empty row is announced as inserted right below the header.
                if (emptyView != null && wrappedAdapter.getItemCount() == 0) {
                    pendingScroll = true;
                    HeaderFooterAdapter.this.notifyItemInserted(getHeaderCount());
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends of the move are shifted by the header count.
                HeaderFooterAdapter.this.notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
            }
        });

        this.layoutManager = manager;
        // Only a GridLayoutManager gets a span lookup, so placeholders fill a whole grid row.
        if (layoutManager instanceof GridLayoutManager) {
            bindSpanSizeLookup(this, (GridLayoutManager) layoutManager);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Placeholder types wrap the stored view in a PlaceholderViewHolder; any other type is
        // created by the wrapped adapter with the same viewType.
        switch (viewType) {
            case HEADER:
                holder = new PlaceholderViewHolder(headerView);
                break;
            case FOOTER:
                holder = new PlaceholderViewHolder(footerView);
                break;
            case EMPTY:
                holder = new PlaceholderViewHolder(emptyView);
                break;

            default:
                holder = wrappedAdapter.onCreateViewHolder(parent, viewType);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only wrapped rows reach the wrapped adapter, with the position shifted back, e.g.
        // position 3 with a header binds wrapped position 2.
        if (viewType != HEADER && viewType != FOOTER && viewType != EMPTY) {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
        // The empty row is sized to fill the list below the header, e.g. a 1000 px RecyclerView
        // with a 200 px header gives it 800 px. The RecyclerView comes only from setEmptyView.
        if (viewType == EMPTY && recyclerView != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            int headerHeight = (headerView != null) ? headerView.getHeight() : 0;

            layoutParams.height = recyclerView.getHeight() - headerHeight;
        }
    }

    @Override
    public int getItemCount() {
        // Wrapped count plus one for each set header and footer, plus one for the empty row when
        // there are no items; e.g. header, footer, empty view and no items give 3.
        int itemCount = wrappedAdapter.getItemCount();
        int count = itemCount;

        if (headerView != null)
            count += 1;
        if (footerView != null)
            count += 1;
        if (emptyView != null) {
            if (itemCount == 0) {
                count += 1;
                pendingScroll = true;
            } else {
                pendingScroll = false;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested first, then footer, then the empty row, so with all three set and no
        // items, positions 0, 1 and 2 are header, empty and footer.
        if (headerView != null && position == 0) {
            return HEADER;
        }

        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER;
        }

        if (emptyView != null && (wrappedAdapter.getItemCount() == 0) && position == getHeaderCount()) {
            return EMPTY;
        }

        // Any remaining position belongs to the wrapped adapter, shifted down by the header count.
        return wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    public void setHeaderView(View view) {
        // Setting the same view again returns early with no refresh; null clears the header, and
        // applyLayoutParams then only refreshes.
        if (this.headerView == view)
            return;

        this.headerView = view;

        applyLayoutParams(view, layoutManager);
    }

    public void setFooterView(View view) {
        if (this.footerView == view)
            return;

        this.footerView = view;

		applyLayoutParams(view, layoutManager);
    }

    /**
     * The RecyclerView is stored for sizing the empty row in onBindViewHolder.
     */
    public void setEmptyView(View view, RecyclerView recyclerView) {
        if (emptyView == view)
            return;

        this.emptyView = view;
        this.recyclerView = recyclerView;

        applyLayoutParams(view, layoutManager);


    }

    /**
     * Footer and empty view are cleared instead by passing null to their setters.
     */
    public void removeHeaderView() {
        this.headerView = null;
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Either 0 or 1; every position translation in this class uses it as the offset.
     */
    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    /**
     * Keeps the view's own height, or WRAP_CONTENT when it has no params, forces MATCH_PARENT
     * width with the params type of the manager, then refreshes the list.
     */
    private void applyLayoutParams(View view, RecyclerView.LayoutManager manager) {
        if (view == null) {
            notifyDataSetChanged();
            return;
        }

        int height = (view.getLayoutParams() != null) ? view.getLayoutParams().height : RecyclerView.LayoutParams.WRAP_CONTENT;

        // Staggered grids need full span so the view crosses every column; GridLayoutManager
        // extends LinearLayoutManager, so the next test matches both.
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, height);
            staggeredGridLayoutParams.setFullSpan(true);

            view.setLayoutParams(staggeredGridLayoutParams);
        } else if (manager instanceof GridLayoutManager || manager instanceof LinearLayoutManager) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        }

        notifyDataSetChanged();
    }

    /**
     * Installed only by the constructor, so only a GridLayoutManager passed there gets it.
     * Placeholders take manager.getSpanCount() spans and every other item takes 1.
     */
    private void bindSpanSizeLookup(final RecyclerView.Adapter adapter, final GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup asks the wrapper, so placeholder rows report the constants above.
                int type = adapter.getItemViewType(position);
                return (type == HEADER || type == FOOTER || type == EMPTY) ? manager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof PlaceholderViewHolder)) //Placeholders are not passed on to the wrapped adapter
            wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof PlaceholderViewHolder))
            wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attach and detach to the RecyclerView are always forwarded, unlike the per-holder
        // callbacks.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Placeholder holders are kept from the wrapped adapter, which never created them.
        if (!(holder instanceof PlaceholderViewHolder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Marker holder type; the instanceof checks above use it to tell placeholder holders from
     * wrapped ones.
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
