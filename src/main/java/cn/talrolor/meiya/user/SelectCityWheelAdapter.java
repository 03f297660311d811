/*
 * Wheel text adapter over a private copy of a list; each element's text is shown in the
 * wheel_menu_item layout.
 */
package cn.talrolor.meiya.user;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import cn.talrolor.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityWheelAdapter<T> extends AbstractWheelTextAdapter {

    private ArrayList<T> items = new ArrayList<T>();

    public SelectCityWheelAdapter(Context context, List<T> list) {
        super(context);
        // addAll copies the caller's elements, so later changes to their list don't reach the
        // wheel; a null list throws here.
        items.addAll(list);
        // item layout and the text view inside it
        setItemResource(R.layout.wheel_menu_item);
        setItemTextResource(R.id.text);
    }

    /**
     * Unlike getItemText, an index out of range throws from ArrayList.get.
     */
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence result = null;
        // Indexes out of range return null instead of throwing.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);

            if (item instanceof CharSequence) {
                result = (CharSequence) item;
            } else {
                // Items that are not text show their toString(); a null element would throw here.
                result = item.toString();
            }
        }

        return result;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
