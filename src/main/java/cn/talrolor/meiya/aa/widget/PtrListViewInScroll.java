/*
 * Pull-to-refresh list that replaces the height spec it is given with an AT_MOST spec of a very
 * large size, so its height is not bounded by the parent's limit, for use inside a scrolling
 * parent.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.syvatia.pulltorefresh.library.PullToRefreshListView;

public class PtrListViewInScroll extends PullToRefreshListView {

    public PtrListViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec has for size; the
        // top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
