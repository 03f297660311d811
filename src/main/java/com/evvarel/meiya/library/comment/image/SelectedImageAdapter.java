/*
 * Feeds a RecyclerView with picked image paths followed by an add tile. Positions 0 to size−1 show
 * images loaded through the SelectionListener. Position size shows the add tile, which is present
 * only while fewer than MAX_COUNT images are held. Removing an image refreshes the whole list and
 * tells the Callback, and setSelectedImages replaces the list wholesale. The holders keep a
 * reference to this adapter so their click listeners can act on it.
 */
package com.evvarel.meiya.library.comment.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarel.meiya.library.emoji.LayoutIds;
import com.evvarel.meiya.library.emoji.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "SelectedImageAdapter";

    public interface Callback {
        void onImageDeleted();
        void onAddClicked();
    }

    /**
     * Limit for showing the add tile; setSelectedImages does not enforce it, so a longer list is
     * shown in full with no add tile.
     */
    public static final int MAX_COUNT = 8;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_ADD = 1;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    EmojiImageTextInputView.SelectionListener mHandler;

    private ArrayList<String> mSelectedImages;
    Callback mCallback;

    public SelectedImageAdapter(Context context, EmojiImageTextInputView.SelectionListener handler) {
        super();
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mHandler = handler;
        mSelectedImages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_IMAGE gets the add tile layout.
        if (viewType == TYPE_IMAGE) {
            View view = mLayoutInflater.inflate(LayoutIds.emoji_selected_image_item, parent, false);
            return new SelectedImageViewHolder(this, view);
        } else {
            View view = mLayoutInflater.inflate(LayoutIds.emoji_add_item, parent, false);
            return new AddViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile has nothing to bind; an image holder takes the path at the same position in
        // the list.
        if (holder instanceof SelectedImageViewHolder) {
            SelectedImageViewHolder siHolder = (SelectedImageViewHolder) holder;
            String imagePath = mSelectedImages.get(position);
            siHolder.bind(imagePath);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last image is the add tile: with 3 images, position 3 is
        // TYPE_ADD and 0 to 2 are images. With 8 images getItemCount stops at 8, so position 8 is
        // never asked for.
        if (position == mSelectedImages.size()) {
            return TYPE_ADD;
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        int count = mSelectedImages.size();
        // At MAX_COUNT or more images the add tile is hidden, so 8 images give 8 items and 3 give
        // 4.
        if (count < MAX_COUNT) {
            // 需要显示添加按钮
            count += 1;
        }
        return count;
    }

    /**
     * Removes only the first occurrence of the path; an unknown path changes nothing and fires no
     * callback. The callback runs after the list and view are updated.
     */
    final void removeImage(String imagePath) {
        int index = mSelectedImages.indexOf(imagePath);
        if (index != -1) {
            mSelectedImages.remove(index);
            notifyDataSetChanged();
            if (mCallback != null) {
                mCallback.onImageDeleted();
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Copies the given paths into the adapter's own list, so later changes to imagePaths do not
     * reach it.
     */
    public void setSelectedImages(List<String> imagePaths) {
        mSelectedImages.clear();
        mSelectedImages.addAll(imagePaths);
        notifyDataSetChanged();
    }

    /**
     * Read-only view of the live list, so it reflects later removals and replacements.
     */
    public List<String> getSelectedImages() {
        return Collections.unmodifiableList(mSelectedImages);
    }

    public int getSelectedImageCount() {
        return mSelectedImages.size();
    }

    /**
     * Keeps the last bound path in mImagePath; loading is left to the adapter's handler, which
     * must be non-null.
     */
    public static class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;
        final SelectedImageAdapter adapter;
        String mImagePath;

        public SelectedImageViewHolder(SelectedImageAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ivImage = (ImageView) view.findViewById(ViewIds.ivImage);
            ivDelete = (ImageView) view.findViewById(ViewIds.ivDelete);
            ivDelete.setOnClickListener(new DeleteClickListener(this, adapter));
        }

        public void bind(String imagePath) {
            mImagePath = imagePath;
            adapter.mHandler.loadImage(ivImage, imagePath);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        final SelectedImageAdapter adapter;

        public AddViewHolder(SelectedImageAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            View addImage = view.findViewById(ViewIds.ivAdd);
            addImage.setOnClickListener(new AddClickListener(this, adapter));
        }
    }
}
