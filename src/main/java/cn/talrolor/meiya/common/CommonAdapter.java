/*
 * Base ListView adapter that holds a list of items and supplies what BaseAdapter needs: the count,
 * item lookup with a bounds check, and the position used as the id. getView returns null here, so
 * each row view must come from an override. None of the edit methods notify the list view, so
 * whoever changes items must trigger the refresh.
 */
package cn.talrolor.meiya.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Adapter的父类
 *
 */

public class CommonAdapter<T> extends BaseAdapter {
    /**
     * Starts empty, so the count is 0 until items are added or set. setItems keeps the caller's
     * list itself, so later add and remove calls change that list directly.
     */
    List<T> items = new ArrayList<T>();
    public Context context;

    public CommonAdapter(Context context){
        this.context=context;
    }

    public void setItems(ArrayList<T> items){
        this.items=items;
    }

    public void add(T item){
        items.add(item);
    }
    public void addItemAt(int position,T item){
        items.add(position, item);
    }
    public void removeAt(int position){
        items.remove(position);
    }

    public void remove(Object item){
        items.remove(item);
    }

    public void clear(){
        items.clear();
    }

    public void addAll(List<T> list) { items.addAll(list);}

    public List<T> getItems(){
        return items;
    }

    public T getLastItem(){
        // Returns null when the list is empty.
        return items.isEmpty()? null : items.get(items.size()-1);
    }

    public void setItems(List<T> items) { this.items = items;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position out of range, such as -1 or size(), returns null instead of throwing.
        return position<0 || position>=items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
