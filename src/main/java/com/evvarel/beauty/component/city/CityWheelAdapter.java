/*
 * Wheel adapter that shows a list of items as text in a fixed item layout. It uses the item itself
 * when it is text and its toString otherwise, so Province, City and District show their names.
 */
package com.evvarel.beauty.component.city;

import android.content.Context;

import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class CityWheelAdapter<T> extends antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter {
    private ArrayList<T> items = new ArrayList<T>();

    public CityWheelAdapter(Context context, List<T> items){
        super(context);
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not change what the wheel shows.
        this.items.addAll(items);

        setItemResource(R.layout.dialog_city_text_item);
        setItemTextResource(R.id.name);
    }

    /**
     * Unlike getItemText there is no range check, so an out-of-range index throws.
     */
    public T getItem(int index){
        return items.get(index);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list yields null instead of throwing.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
