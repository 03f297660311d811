/*
 * A ListView that sizes itself to its content when its height is not fixed. onMeasure builds and
 * measures up to the first 99 rows itself and reports their total height plus one divider per row.
 * It registers itself as its own scroll and touch listener, and each callback calls scrollBy by
 * one pixel only when the adapter has more than 99 items and scrollState equals
 * SCROLL_STATE_FLING.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可嵌套在ScrollView中的ListView：高度模式不是EXACTLY时，按最多前99个条目的高度测量自身高度。
 */
public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    private int scrollState = -1;
    /**
     * One shared instance, assigned to every ViewGroup row measured in onMeasure.
     */
    private AbsListView.LayoutParams itemLayoutParams;
    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the list's OnScrollListener and OnTouchListener slots, so setting other listeners
        // replaces these callbacks.
        setOnScrollListener(this);
        setOnTouchListener(this);
        itemLayoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null && getAdapter().getCount() > 99 && scrollState == SCROLL_STATE_FLING) {
            scrollBy(0, -1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that the width, and the height in EXACTLY mode, are already measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取heightMeasureSpec参数的测量模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取heightMeasureSpec参数的参考大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        if (heightMode != MeasureSpec.EXACTLY) {
            ListAdapter adapter = getAdapter();
            if ((adapter == null) || (adapter.isEmpty())) {
                height = 0;
            } else {
                // Each row is built fresh with no convert view and is never added to the list; it
                // exists only to be measured. Example: three 50 px rows with a 2 px divider total
                // 150 + 3 × 2 = 156.
                int i = 0;
                //最多累加前99行的高度
                while (i < adapter.getCount() && i < 99) {
                    //获取每一行的View
                    View itemView = adapter.getView(i, null, this);
                    if (itemView instanceof ViewGroup) {
                        // Rows built without a parent may carry no params, so WRAP_CONTENT ones
                        // give measure something to read.
                        itemView.setLayoutParams(itemLayoutParams);
                    }
                    //手动测量每一个子view的宽高
                    itemView.measure(widthMeasureSpec, heightMeasureSpec);
                    //获取一个子view的高度
                    height += itemView.getMeasuredHeight();
                    // Rows are measured with this list's own specs, so under AT_MOST a single row
                    // is limited to the list's available height.
                    i++;
                }
                //各行高度之和 + 每行一个分割线的高度
                height = height + (this.getDividerHeight() * (i));
            }
            //AT_MOST模式下，高度不超过父View给出的上限
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                // With an AT_MOST limit of 120, the 156 above becomes 120; UNSPECIFIED keeps the
                // full sum.
                if (height > heightSize) {
                    height = heightSize;
                }
            }
        } else {
            //EXACTLY模式：使用已测量的高度
            height = getMeasuredHeight();
        }
        // 把ListView的高度传递给父view
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * Never consumes the touch, so the list still handles it as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //条目超过99个且处于惯性滑动时，微调滚动位置
        if (getAdapter() != null && getAdapter().getCount() > 99 && scrollState == SCROLL_STATE_FLING) {
            scrollBy(0, 1);
        }
        //不消耗事件
        return false;
    }
}
