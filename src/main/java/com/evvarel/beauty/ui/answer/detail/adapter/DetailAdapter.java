/*
 * Shows an answer's detail items in a RecyclerView. Each row is either an image loaded through a
 * FrescoImageLoader or a text block, and both kinds use one row layout. The list can be given at
 * construction or replaced with setItems, which redraws every row.
 */
package com.evvarel.beauty.ui.answer.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.meiya.R;

import java.util.List;

/**
 * 答案详情
 */

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    private FrescoImageLoader imageLoader;
    private List<DetailItemModel> items;

    public DetailAdapter() {
        imageLoader = new FrescoImageLoader();
    }

    public DetailAdapter(List<DetailItemModel> details) {
        // Chains to the no-argument constructor so the image loader exists before any row is
        // bound.
        this();
        items = details;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        DetailItemModel item = items.get(position);
        // Rows are recycled, so each branch hides the other view; without that, a reused row could
        // show an old image next to new text.
        if (item.isImage) {
            holder.contentText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(holder.imageView, item.image);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(item.content);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with no items shows nothing.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<DetailItemModel> items){
        this.items = items;
        notifyDataSetChanged();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        MyTextView contentText;
        MyDefaultImageView imageView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            contentText = (MyTextView) itemView.findViewById(R.id.tv_detailItem_content);
            imageView = (MyDefaultImageView) itemView.findViewById(R.id.iv_detailItem_image);
        }
    }
}
