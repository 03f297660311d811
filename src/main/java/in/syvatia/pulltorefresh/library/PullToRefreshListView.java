/*
 * Supplies a ListView as the refreshable child and judges its edges from the visible rows: a pull
 * counts only when the first or last row lies fully inside the list's padding.
 */
package in.syvatia.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // the header loading frame: the list's first row, which item positions count (taps map
        // position - 1, or - 2 under one more header)
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // An empty list has nothing to scroll, so it counts as ready at either edge.
        if (lv.getCount() == 0) {
            return true;
        }
        View first = lv.getChildAt(0);
        // Example: first visible position 0 but that row's top at -4 with padding 0 means it is
        // partly scrolled off, so not ready.
        return lv.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getCount();
        if (count == 0) {
            return true;
        }
        // The last attached child is the last visible row.
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // Example: 20 items, last visible position 19, list height 800 and bottom padding 10:
        // ready only when that row's bottom is at most 790.
        return lv.getLastVisiblePosition() == count - 1 && last != null && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
