/*
 * Modal list popup of text filters with a translucent background. addItem appends a label and
 * stores its click listener under that row's position. A row click runs the stored listener, moves
 * the highlight to that row and closes the popup. show sets the popup height to the row height
 * times the number of rows, so it reflects items added after construction.
 */
package com.evvarel.meiya.ui.main.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FilterPopupWindow extends ListPopupWindow {
    FilterAdapter mFilterAdapter;
    Context mContext;

    /**
     * Keys are the adapter positions at the time each item was added, which holds only if items
     * are added through addItem.
     */
    HashMap<Integer, View.OnClickListener> mOnItemClickedListeners = new HashMap<>();

    public FilterPopupWindow(Context context, int selectedPosition) {
        super(context);
        mContext = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setVerticalOffset(0);
        this.setModal(true);

        mFilterAdapter = new FilterAdapter(context);
        mFilterAdapter.setSelectedPosition(selectedPosition);
        this.setAdapter(mFilterAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A null listener is allowed; the click still updates the selection and closes the
                // popup.
                View.OnClickListener onItemClickedListener = mOnItemClickedListeners.get(position);
                if (onItemClickedListener != null) {
                    onItemClickedListener.onClick(view);
                }
                mFilterAdapter.setSelectedPosition(position);
                mFilterAdapter.notifyDataSetChanged();
                dismiss();
            }
        });

        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6ffffff")));
    }

    public FilterPopupWindow addItem(String content, View.OnClickListener listener) {
        // Passing -1 leaves the adapter's current row layout unchanged.
        addItem(content, listener, -1);
        return this;
    }

    public FilterPopupWindow addItem(String content, View.OnClickListener listener, int drawable) {
        mFilterAdapter.addItem(content);
        // The layout applies to the whole adapter, not to this row alone, so the last positive
        // value passed wins for all rows.
        if (drawable > 0) {
            mFilterAdapter.setMyConvertView(drawable);
        }
        // After the add, the new item sits at count minus 1; for example, the third item is stored
        // under key 2.
        mOnItemClickedListeners.put(mFilterAdapter.getCount() - 1, listener);
        mFilterAdapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void show() {
        // Example: with three items, the height is three times home_filter_item_height, converted
        // to pixels.
        int height = ScreenUtils.dimen(R.dimen.home_filter_item_height).multiply(mFilterAdapter.getCount()).toPixels();
        setHeight(height);
        super.show();
    }
}
