/*
 * Adapter for filter popup rows: each row is a TextView inflated from a layout that can be
 * swapped, with a fixed pixel height from a dimension. The selected row is drawn in pink only when
 * the layout is topic_filter_item; in every other case all rows use the same dark text colour.
 */
package com.evvarel.meiya.ui.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvarel.commons.ui.adapters.CommonAdapter;
import com.evvarel.meiya.R;

public class FilterAdapter extends CommonAdapter<String> {

    /**
     * getView casts the inflated root to TextView, so any layout set through setMyConvertView must
     * have a TextView as its root.
     */
    int mDefaultConvertView = R.layout.home_filter_item;
    /**
     * Stays 0 until set, so with the topic layout the first row is highlighted by default.
     */
    int mSelectedPosition;
    int mItemHeight;

    LayoutInflater mLayoutInflater;

    public void setMyConvertView(int convertView) {
        mDefaultConvertView = convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public FilterAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(mContext);
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.home_filter_item_height);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mDefaultConvertView, parent, false);
            // Forces each row to the same height that FilterPopupWindow.show multiplies by the
            // item count, so the popup fits its rows exactly.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            convertView.setLayoutParams(layoutParams);
        }

        TextView contentView = (TextView) convertView;

        contentView.setText(getItem(position));

        // Both conditions are needed; with the default layout, the selected row looks like every
        // other row.
        if (position == mSelectedPosition && mDefaultConvertView == R.layout.topic_filter_item) {
            contentView.setTextColor(mContext.getResources().getColor(R.color.pink_light));
        } else {
            contentView.setTextColor(mContext.getResources().getColor(R.color.text_black_light_2));
        }

        return convertView;
    }

}
