/*
 * Each adapter change rebuilds every row from getView, and the footer, once it exists, is added
 * back after the rows so it stays the last child. The footer is created by the first call to
 * setLoadingMore or setFooterText.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A LinearLayout that shows every item of its adapter, one under another (no scrolling, no
 * recycling), and tells its listener which item was tapped. A footer line under the items shows
 * "loading" while more items load, or a text set for it.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private TextView footer;
    private boolean loadingMore;
    private String footerText;

    /**
     * Both a change and an invalidation rebuild all rows, so row views are made anew each time.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        updateFooter();
    }

    public void setFooterText(String text) {
        footerText = text;
        updateFooter();
    }

    private void updateFooter() {
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            // 12dp cast down to whole pixels, for example 33 at density 2.75.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
        }
        // The parent check adds the footer only once; after setupChildren, it already has this
        // view as its parent.
        if (footer.getParent() == null) {
            addView(footer);
        }
        // The loading text takes priority over footerText; setting loadingMore back to false shows
        // footerText again.
        String text = loadingMore ? "加载中..." : footerText;
        footer.setText(text);
        // A null or empty text hides the footer, so it takes up no space.
        footer.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    private void setupChildren() {
        // This removes the footer too; it is added back after the rows.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view makes a new view for every row.
            final View child = adapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is fixed when the row is built, while getItemId is read at
                        // the time of the click.
                        onItemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
        if (footer != null) {
            addView(footer);
        }
    }
}
