/*
 * Shows every row of a BaseAdapter as a child of a non-scrolling LinearLayout and rebuilds the
 * children whenever the adapter reports a change. setAdapter moves the single inner Observer from
 * the old adapter to the new one and runs it once, so rows appear without waiting for a notify
 * call. Each rebuild reuses the previous children in order as convert views, applies the row
 * background, and wires click and long-click listeners that report the row's position. An
 * invalidation clears all rows.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 以线性布局显示的ListView，非滚动。
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    /**
     * One observer per layout, created by both constructors; setAdapter relies on it being
     * non-null.
     */
    private Observer dataSetObserver;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Applied to every row at the next rebuild; changing it does not restyle rows already shown.
     */
    private int listSelector = android.R.color.background_light;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createObserver();
    }

    @SuppressLint("NewApi")
    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        createObserver();
    }

    private void createObserver() {
        dataSetObserver = new Observer();
    }

    /**
     * The adapter must be non-null because it is registered at once; a null argument throws
     * NullPointerException at registerDataSetObserver.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops the old adapter from rebuilding this layout after the
            // switch.
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;

        this.adapter.registerDataSetObserver(dataSetObserver);

        dataSetObserver.onChanged();
    }

    /**
     * Listeners are read when a row is tapped, so setting one after the rows exist still takes
     * effect.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setListSelector(int listSelector) {
        this.listSelector = listSelector;
    }

    private class Observer extends DataSetObserver {

        public Observer() {
            super();
        }

        @Override
        public void onChanged() {
            View view;
            // Old children are kept in order before removal so they can be passed back as convert
            // views. With 3 old children and 5 rows, rows 0 to 2 reuse them and rows 3 and 4 get
            // null; with 2 rows, the third old view is dropped.
            List<View> unUsed = new ArrayList<View>(LinearLayoutForListView.this.getChildCount());
            for (int i = 0; i < LinearLayoutForListView.this.getChildCount(); i++) {
                unUsed.add(LinearLayoutForListView.this.getChildAt(i));
            }
            Iterator<View> unUsedIter = unUsed.iterator();

            LinearLayoutForListView.this.removeAllViews();

            for (int i = 0; i < LinearLayoutForListView.this.adapter.getCount(); i++) {
                view = unUsedIter.hasNext() ? unUsedIter.next() : null;

                final int position = i;

                // The adapter may return the given view or a new one, and whichever comes back is
                // the one added.
                view = LinearLayoutForListView.this.adapter.getView(i, view, LinearLayoutForListView.this);

                view.setBackgroundResource(listSelector);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // There is no AdapterView here, so the parent argument is null and the
                            // position also serves as the id.
                            itemClickListener.onItemClick(null, v, position, position);
                        }
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(null, v, position, position);
                        }
                        // Long presses are always consumed, even with no listener, so no click
                        // follows them.
                        return true;
                    }
                });

                // Fresh WRAP_CONTENT params replace whatever params the row view carried.
                LinearLayoutForListView.this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }

            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            // Clears the rows but keeps the observer registered, so a later change notification
            // rebuilds them.
            LinearLayoutForListView.this.removeAllViews();
            super.onInvalidated();
        }
    }

}
