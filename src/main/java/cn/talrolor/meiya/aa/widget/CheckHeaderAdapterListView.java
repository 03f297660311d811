/*
 * Observable list view whose removeFooterView defers to the base class only when the current
 * adapter is a header/footer wrapper; with any other adapter, or none, it returns false and does
 * nothing.
 */
package cn.talrolor.meiya.aa.widget;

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
        if (getAdapter() != null && getAdapter() instanceof HeaderViewListAdapter) {
            return super.removeFooterView(v);
        }
        return false;
    }

}
