/*
 * Abstract RecyclerView adapter base that holds the item list and context. Subclasses create and
 * bind the view holders, while the item count and lookup come from the list.
 */
package cn.talrolor.meiya.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView Adapter抽象父类
 */

public abstract class CommonRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    List<T> items = new ArrayList<T>();
    public Context context;

    public CommonRecycleAdapter(Context context){
        this.context=context;
    }

    /**
     * Keeps the passed list itself, so the adapter sees any later change to it.
     */
    public void setItems(List<T> items){
        this.items=items;
    }

    public T getItem(int position) {
        // Returns null for a position below 0 or at or past size instead of throwing.
        return position<0 || position>=items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
