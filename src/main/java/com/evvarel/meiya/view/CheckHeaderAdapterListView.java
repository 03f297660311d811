/*
 * Overrides removeFooterView to reach ListView's removal only when the current adapter is a
 * HeaderViewListAdapter, the wrapper ListView uses once headers or footers exist; otherwise it
 * returns false.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class CheckHeaderAdapterListView extends ObservableListView {

    public CheckHeaderAdapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean removeFooterView(View v) {
        return getAdapter() != null && getAdapter() instanceof HeaderViewListAdapter && super.removeFooterView(v);
    }
}
