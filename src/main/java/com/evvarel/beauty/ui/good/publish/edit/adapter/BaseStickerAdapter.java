/*
 * Shared sticker list adapter. Subclasses fill a row through bindData. This class draws the
 * selection mark from mSelectedPosition and handles taps. A tap moves the selection, rebinds the
 * old and new rows so their marks update, and passes the tapped item to the listener.
 */
package com.evvarel.beauty.ui.good.publish.edit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker list under the image editor. At most one sticker is selected; tapping one selects it
 * and reports it to the PasterSelectListener.
 */
public abstract class BaseStickerAdapter<T> extends RecyclerView.Adapter<BaseStickerAdapter.StickerViewHolder> {

    protected final Context mContext;
    /**
     * setData stores the given list itself; it never holds null.
     */
    private List<T> mStickers = new ArrayList<>();
    private PasterSelectListener<T> mListener;
    /** -1: nothing selected. */
    private int mSelectedPosition = -1;

    public BaseStickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        // The item is captured at bind time, so a tap reports the sticker this row was bound with.
        final T data = mStickers.get(position);
        bindData(holder, data);
        boolean selected = position == mSelectedPosition;
        holder.ivSelector.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.ivSticker.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = mSelectedPosition;
                // getAdapterPosition gives the row's current position, which can differ from the
                // position it was bound at.
                mSelectedPosition = holder.getAdapterPosition();
                if (old >= 0) {
                    // The old row is rebound only if something was selected; the new row is always
                    // rebound to show its mark.
                    notifyItemChanged(old);
                }
                notifyItemChanged(mSelectedPosition);
                if (mListener != null) {
                    mListener.onPasterSelected(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    public void setData(List<T> stickers) {
        // null becomes an empty list. Any old selection is dropped, since positions no longer
        // refer to the same items.
        mStickers = stickers == null ? new ArrayList<T>() : stickers;
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Unlike a tap, this does not notify the listener.
        int old = mSelectedPosition;
        mSelectedPosition = -1;
        if (old >= 0) {
            notifyItemChanged(old);
        }
    }

    public void setOnPasterSelectListener(PasterSelectListener<T> listener) {
        mListener = listener;
    }

    protected abstract void bindData(StickerViewHolder holder, T data);

    public interface PasterSelectListener<T> {
        void onPasterSelected(T paster);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivSticker;
        public final ImageView ivSelector;
        public final TextView tvStickerName;

        public StickerViewHolder(View itemView) {
            super(itemView);
            ivSticker = (ImageView) itemView.findViewById(R.id.ivSticker);
            ivSelector = (ImageView) itemView.findViewById(R.id.ivSelector);
            tvStickerName = (TextView) itemView.findViewById(R.id.tvStickerName);
        }
    }
}
