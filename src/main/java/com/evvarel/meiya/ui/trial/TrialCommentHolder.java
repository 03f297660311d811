/*
 * Builds a comment row's views in code with createView, then fills them per comment with bind.
 * createView has to come first, because bind writes into the views it creates. The pictures go
 * through an inner adapter that keeps its own copy of the comment's images and loads each one with
 * the loader given to the latest bind.
 */
package com.evvarel.meiya.ui.trial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the trial's comments, built in code: the author and text, the comment's pictures in a
 * grid of three, and a "more" line.
 */
class TrialCommentHolder {
    private final Context mContext;
    /**
     * Left package-visible; these are null until createView runs.
     */
    TextView contentView;
    TextView moreView;
    GridView imageGrid;
    /**
     * One adapter per holder: it is attached to the grid once in createView and refilled by each
     * bind.
     */
    private final ImagesAdapter mImages = new ImagesAdapter();
    private FrescoImageLoader mLoader;

    TrialCommentHolder(Context context) {
        mContext = context;
    }

    View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(mContext);
        imageGrid = new GridView(mContext);
        imageGrid.setNumColumns(3);
        imageGrid.setAdapter(mImages);
        moreView = new TextView(mContext);
        moreView.setText("查看更多");
        root.addView(contentView);
        root.addView(imageGrid);
        root.addView(moreView);
        return root;
    }

    void bind(Comment comment, FrescoImageLoader loader) {
        mLoader = loader;
        // The author prefix is added only when the user and its name exist. A user "u1" with
        // content "hi" shows "u1: hi", no user shows just "hi", and a null content adds nothing.
        String name = comment.user == null || comment.user.username == null ? "" : comment.user.username + ": ";
        contentView.setText(name + (comment.content == null ? "" : comment.content));
        mImages.set(comment.images);
        // A comment with no pictures, including a null list, gets a GONE grid that takes no space.
        imageGrid.setVisibility(mImages.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private class ImagesAdapter extends BaseAdapter {
        private final List<Image> mItems = new ArrayList<>();

        /**
         * Clears before copying, so a row reused for another comment never keeps the previous
         * comment's pictures.
         */
        void set(List<Image> images) {
            mItems.clear();
            if (images != null) {
                mItems.addAll(images);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Image getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view only when it is a SimpleDraweeView; otherwise a new one is
            // made.
            SimpleDraweeView view = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                    : new SimpleDraweeView(mContext);
            // Each cell is a square a third of the grid's width, e.g. 1080 pixels gives 360 by
            // 360. Before the grid is laid out its width is 0, and the cell wraps its content.
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            // No picture is loaded until a bind has supplied a loader.
            if (mLoader != null) {
                mLoader.load(getItem(position).url, view);
            }
            return view;
        }
    }
}
