/*
 * Divides the wrapped adapter's items into rows of numColumns cells. getCount rounds the item
 * count up to whole rows, and getView builds each row on request by asking the wrapped adapter for
 * that row's positions. A data-set observer registered in the constructor forwards the wrapped
 * adapter's change and invalidate calls, so the list redraws when the wrapped data changes; the
 * column and spacing setters also trigger a redraw.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the items of a wrapped adapter as a grid in a list: each list row holds numColumns item
 * views side by side, separated by the spacing. A tap on an item reports its row and its position in
 * the wrapped adapter.
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

    /** Told the list row and the wrapped adapter position of a tapped item. */
    public interface OnGridItemClickListener {
        void onItemClick(int row, int position);
    }

    private final Context context;
    private final T adapter;
    /**
     * Starts at 1 and is never set below 1, so the division in getCount and the position
     * arithmetic in getView cannot divide by zero.
     */
    private int numColumns = 1;
    private int spacing;
    private OnGridItemClickListener listener;

    public GridAdapter(Context context, T adapter) {
        this.context = context;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setNumColumns(int numColumns) {
        // Clamps 0 or negative counts to 1, so a bad count gives a one-column list instead of an
        // error.
        this.numColumns = Math.max(1, numColumns);
        notifyDataSetChanged();
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        notifyDataSetChanged();
    }

    public T getWrappedAdapter() {
        return adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, the last holding one
        // item and two blanks; 0 items gives 0 rows.
        return (adapter.getCount() + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int row) {
        // Rows have no item object of their own, so the row index serves as both item and id.
        return row;
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(final int row, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new row, and the wrapped adapter is always
        // passed a null convertView; its views are not recycled.
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        // Half the spacing as padding plus half as each cell's side margins gives equal gaps. With
        // spacing 10: edges get 5 + 5 = 10, neighbouring cells 5 + 5 = 10, and rows 5 below plus 5
        // above = 10. An odd spacing loses one pixel per half.
        rowView.setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        for (int col = 0; col < numColumns; col++) {
            // With 3 columns, row 2, column 1 maps to position 7.
            final int position = row * numColumns + col;
            // Zero width with weight 1 gives every cell the same width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(spacing / 2, 0, spacing / 2, 0);
            if (position < adapter.getCount()) {
                View item = adapter.getView(position, null, rowView);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener is read at tap time, so a listener set later also
                            // applies to rows already built.
                            listener.onItemClick(row, position);
                        }
                    }
                });
                rowView.addView(item, lp);
            } else {
                // An empty placeholder fills the missing cells of a short last row, so its items
                // keep the same width as items in full rows.
                rowView.addView(new View(context), lp);
            }
        }
        return rowView;
    }
}
