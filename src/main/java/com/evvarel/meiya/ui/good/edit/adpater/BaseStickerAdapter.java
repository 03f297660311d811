/*
 * A RecyclerView adapter for sticker lists that keeps at most one row selected. Subclasses fill
 * each row through bindData, while this class inflates item_sticker rows and shows or hides the
 * selector mark. mCurrentPosition and mCurrentSelectHodler together track the selected row.
 * Binding restores the mark from the position, clicking moves it to the tapped row and notifies
 * the listener, and removeCurrentSelectView clears it.
 */
package com.evvarel.meiya.ui.good.edit.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.utils.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStickerAdapter<T> extends RecyclerView.Adapter<StickerViewHolder> {
    private Context mContext;
    private List<T> mStickList = new ArrayList<>();
    OnItemClickListener mOnItemClickListener;

    /**
     * -1 means no row is selected.
     */
    int mCurrentPosition = -1;
    /**
     * The holder currently showing the selection mark, so a click can unmark it directly without
     * rebinding.
     */
    StickerViewHolder mCurrentSelectHodler;

    public BaseStickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new StickerViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_sticker, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Drop the name label's margins where a compact layout is needed
        if (LayoutUtils.needsCompactLayout() && LinearLayout.LayoutParams.class.isInstance(holder.tvStickerName.getLayoutParams())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvStickerName.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.tvStickerName.setLayoutParams(layoutParams);
        }

        final T data = mStickList.get(position);
        bindData(holder, data);

        // Reset first because a recycled holder may still show another row's selection.
        holder.ivSelector.setVisibility(View.INVISIBLE);
        holder.ivSticker.setSelected(false);

        if (mCurrentPosition == position) {
            holder.ivSelector.setVisibility(View.VISIBLE);
            holder.ivSticker.setSelected(true);
            // Remember the holder now showing the selected position so the next click can clear
            // it.
            mCurrentSelectHodler = holder;
        }

        final StickerViewHolder finalHolder = holder;
        // Example: with row 2 selected, tapping row 5 sets position 5, unmarks row 2's holder,
        // marks row 5's holder and passes row 5's data to the listener.
        holder.itemView.setOnClickListener(view -> {
            mCurrentPosition = position;
            if (mCurrentSelectHodler != null) {
                mCurrentSelectHodler.ivSelector.setVisibility(View.INVISIBLE);
                mCurrentSelectHodler.ivSticker.setSelected(false);
            }

            finalHolder.ivSelector.setVisibility(View.VISIBLE);
            finalHolder.ivSticker.setSelected(true);
            mCurrentSelectHodler = finalHolder;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStickList.size();
    }

    public void setDataSource(List<T> stick) {
        // Stores the given list itself rather than a copy, and the full refresh rebinds every
        // visible row against it.
        mStickList = stick;
        notifyDataSetChanged();
    }

    protected abstract void bindData(StickerViewHolder holder, T data);

    public void removeCurrentSelectView() {
        // Nothing to clear when no selection exists.
        if (mCurrentPosition == -1 || mCurrentSelectHodler == null) {
            return;
        }
        mCurrentPosition = -1;
        mCurrentSelectHodler.ivSelector.setVisibility(View.INVISIBLE);
        mCurrentSelectHodler.ivSticker.setSelected(false);
        mCurrentSelectHodler = null;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data);
    }
}
