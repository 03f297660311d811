/*
 * Abstract adapter that hands each row's layout and binding to an ItemViewDelegate. Subclasses map
 * items to type objects through getItemType; ItemTypeMapper turns those into int view types 0, 1,
 * 2 in order of first appearance, and createItemViewHolder maps the int back to ask the subclass
 * for a delegate. Binding passes the adaptItem output to the delegate and, if a listener is set,
 * wires a click handler. The data methods change the held list and send matching notifications.
 */
package com.evvarel.baselibrary.view.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过{@link ItemViewDelegate}代理展示逻辑的adapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor or setData is stored as given, so the data methods change
     * the caller's list.
     */
    private List<T> items;
    private OnItemClickListener onItemClickListener;
    /**
     * One mapper per adapter, so a type keeps its int index for the adapter's lifetime.
     */
    private ItemTypeMapper typeMapper;

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
        typeMapper = new ItemTypeMapper();
    }

    public BaseRecyclerAdapter() {
        this.items = new ArrayList<>();
        typeMapper = new ItemTypeMapper();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemViewHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * The delegate is chosen from the type that getItemViewType mapped to viewType.
     */
    public BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerAdapter.BaseViewHolder(parent.getContext(), parent, createItemDelegate(typeMapper.typeOf(viewType)));
    }

    /**
     * 创建代理
     *
     * @param currentType 当前的类型
     * @return 代理类
     */
    protected abstract ItemViewDelegate createItemDelegate(Object currentType);


    public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        // The type of the item at position is passed to adaptItem with the item.
        holder.itemDelegate.bindData(adaptItem(items.get(position), getItemType(items.get(position))), position);
        if (onItemClickListener != null) {
            // position is fixed at bind time; removeItem and insertItem rebind the shifted rows. The
            // listener field is read again on click, so clearing it disables clicks on holders
            // already bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the default getItemType every item gives -1, so all rows share index 0.
        return typeMapper.indexOf(getItemType(items.get(position)));
    }

    /**
     * 提供的类型，如果是两种item的话，直接返回0，1
     * 可以通过自定义类型进行映射 可以为枚举类，方便维护
     */
    protected Object getItemType(T data) {
        return -1;
    }

    /**
     * 转化用于bind的资源
     */
    protected Object adaptItem(T data, Object adapter) {
        // The default binds the item unchanged; the second argument receives the item's type.
        return data;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    /************************
     * 数据操作
     ******************************************************************************************************************/
    public void setData(List<T> items) {
        // No notification is sent; the caller must refresh the adapter.
        this.items = items;
    }

    public void replaceData(List<T> items) {
        // Copied first because the argument may be this same list, and clearing it would empty the
        // source before addAll.
        List<T> copy = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(copy);
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        // The start is the size before adding, so 10 items plus 5 give notifyItemRangeInserted(10, 5).
        int currentCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(currentCount, items.size());
    }

    public void removeItem(int index) {
        this.items.remove(index);
        notifyItemRemoved(index);
        // Later rows are rebound so their click positions shift; e.g. removing index 2 from 6
        // items leaves 5 and gives notifyItemRangeChanged(2, 3).
        notifyItemRangeChanged(index, items.size() - index);
    }

    public void insertItem(T item, int index) {
        // An index equal to the size appends; a larger one is ignored. E.g. size 4, insert at 1
        // gives size 5 and notifyItemRangeChanged(2, 3).
        if (index <= items.size()) {
            this.items.add(index, item);
            notifyItemInserted(index);
            notifyItemRangeChanged(index + 1, items.size() - index - 1);
        }
    }

    public List<T> getData() {
        return items;
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * {@link RecyclerView.ViewHolder}
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected ItemViewDelegate itemDelegate;
        /**
         * Inflates the delegate's layout without attaching it, then calls initView before bindView
         * on that view; the holder keeps its delegate for every later bindData.
         */
        public BaseViewHolder(Context context, ViewGroup container, ItemViewDelegate itemDelegate) {
            super(LayoutInflater.from(context).inflate(itemDelegate.getLayoutId(), container, false));
            this.itemDelegate = itemDelegate;
            this.itemDelegate.initView(this.itemView);
            this.itemDelegate.bindView(this.itemView);
        }
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        /**
         * The position is the one captured when the row was bound.
         */
        void onItemClick(View itemView, int position);
    }
}
