package com.evvarel.meiya.ui.user.edit;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * The items of one wheel of the city dialog (provinces, cities or districts), each shown by its
 * name.
 */
class RepublishClickListener<T> extends AbstractWheelTextAdapter {
    private final List<T> mItems;

    RepublishClickListener(Context context, List<T> items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = mItems.get(index);
        return item == null ? "" : String.valueOf(item);
    }
}
