/*
 * Keeps the picked image paths for a four-column grid, with view type 0 for an image cell and 1
 * for the trailing add cell. Images are drawn through the SelectionListener given to the
 * constructor. Deletions and add taps are reported through AdapterListener.
 */
package com.evvarel.meiya.library.comment.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.library.emoji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of selected image paths followed by one add cell while fewer than 8 are selected.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * Replaced in place by setImages and shrunk by removeImage; getSelectedImages exposes it
     * read-only.
     */
    private ArrayList<String> images;
    private Context context;
    private EmojiImageTextInputView.SelectionListener callback;
    private AdapterListener listener;

    public ImageAdapter(Context context, EmojiImageTextInputView.SelectionListener selectionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = selectionListener;
        this.images = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0
                ? new SelectedImageHolder(inflater.inflate(R.layout.emoji_selected_image_item, parent, false))
                : new AddImageHolder(inflater.inflate(R.layout.emoji_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add cells need no binding, because their click listener is set once when the holder is
        // created.
        if (holder instanceof SelectedImageHolder) {
            ((SelectedImageHolder) holder).bind(images.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last image is the add cell. With 8 or more images
        // getItemCount never reaches that position, so every cell is an image.
        return position == images.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // 8 or more images leave no add cell. For example, 3 images give 4 items, and the last one
        // is the add cell.
        return images.size() >= 8 ? images.size() : images.size() + 1;
    }

    private void removeImage(String path) {
        // Only the first matching path is removed, so a duplicated path loses one copy per tap. An
        // unknown path changes nothing and sends no notification.
        int i = images.indexOf(path);
        if (i != -1) {
            images.remove(i);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onImagesChanged();
            }
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public interface AdapterListener {
        void onImagesChanged();

        void onAddClick();
    }

    public void setImages(List<String> images) {
        // Copying first lets a caller pass getSelectedImages(), which is a view of this.images.
        // Without the copy, clear would also empty the argument and leave the adapter empty.
        // Unlike removeImage, this makes no AdapterListener call.
        images = new ArrayList<>(images);
        this.images.clear();

        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public List<String> getSelectedImages() {
        // Later changes to the adapter show through the returned list, and writing through it
        // throws.
        return Collections.unmodifiableList(images);
    }

    public int getImageCount(){
        return images.size();
    }

    public class SelectedImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;
        /**
         * Updated on every bind because holders are recycled; delete works by path rather than by
         * adapter position.
         */
        private String imagePath;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            deleteView = (ImageView) itemView.findViewById(R.id.ivDelete);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeImage(imagePath);
                }
            });
        }

        public void bind(String path) {
            imagePath = path;
            callback.loadImage(imageView, path);
        }
    }


    public class AddImageHolder extends RecyclerView.ViewHolder {
        public AddImageHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The add cell only reports the tap; picking the images is up to the listener.
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

}
