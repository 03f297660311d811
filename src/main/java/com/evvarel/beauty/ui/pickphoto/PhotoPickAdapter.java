package com.evvarel.beauty.ui.pickphoto;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PhotoPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When non-null, this view fills adapter position 0 with view type 0.
     */
    private View headerView;
    private List<ImageItem> photos = new ArrayList<>();
    private HashSet<String> selectedPaths = new HashSet<>();
    private ArrayList<String> selectedFilePaths = new ArrayList<>();
    /**
     * Points to the cell currently drawn as selected. It is set by selectPhoto(PhotoViewHolder)
     * and updateSelectState, and cleared by clear().
     */
    private PhotoViewHolder selectedHolder;
    private ItemClickListener itemClickListener;
    /**
     * The default limit is 8. A value of 1 turns on single-select.
     */
    private int maxSelectCount = 8;
    private LayoutInflater inflater;
    /**
     * Package-visible. When greater than 0, every thumbnail gets this height. When 0, the height
     * is set from the image view's measured width after a good-enough image arrives.
     */
    int fixedHeight;
    Context context;

    public PhotoPickAdapter(Context context, View header) {
        this.inflater = LayoutInflater.from(context);
        this.headerView = header;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is produced only when a header is set, so without a header every row is a
        // photo cell.
        if (hasHeader() && viewType == 0) {
            holder = new HeaderViewHolder(headerView);
        } else {
            View itemView = inflater.inflate(R.layout.item_image_pick_photo, parent, false);
            holder = new PhotoViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header view is supplied ready-made and needs no binding.
        if (viewType == 0) {
            //header view
        } else if (holder instanceof PhotoViewHolder) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Removes the header offset. For example, with a header, adapter position 5 reads
            // photos[4].
            final int itemPosition = hasHeader() ? position - 1 : position;
            final ImageItem item = photos.get(itemPosition);
            // the first photo slot shows the camera entry
            if (itemPosition == 0) {
                // CENTER_INSIDE keeps the camera icon uncropped. If this holder is later reused
                // for a photo, setPlaceholder inside loadImage switches it back to CENTER_CROP.
                GenericDraweeHierarchy hierarchy = photoHolder.image.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                photoHolder.image.setHierarchy(hierarchy);
                photoHolder.image.setImageResource(R.mipmap.ic_image_pick_camera);
            } else {
                loadImage(holder, item.path, photoHolder.image);
            }
            // The listener captures the item and index from this bind. A later rebind of the
            // holder replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item, itemPosition);
                        // In single-select the highlight moves to the tapped cell immediately,
                        // without a rebind. The camera slot is never highlighted this way, and
                        // nothing happens when no listener is set.
                        if (isSingleSelect() && itemPosition!=0) {
                            selectPhoto(photoHolder);
                        }
                    }
                }
            });
            // Holders are recycled, so the selected mark is recomputed from the selection on every
            // bind.
            updateSelectState(item, photoHolder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (hasHeader() && position == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int count = photos.size();
        count = hasHeader() ? count + 1 : count;
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Makes the header take the whole row. For example, with span count 4 the
                    // header uses 4 columns and each photo uses 1.
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private void selectPhoto(PhotoViewHolder holder) {
        // Clears the previous highlight first, so single-select shows at most one marked cell.
        if (selectedHolder != null) {
            setHolderSelected(selectedHolder, false);
        }
        setHolderSelected(holder, true);
        selectedHolder = holder;
    }

    private void setHolderSelected(PhotoViewHolder holder, boolean selected) {
        holder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.image.setSelected(selected);
    }

    public interface ItemClickListener {
        void onItemClick(View view, ImageItem itemPath, int position);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public MyDefaultImageView image;
        public ImageView selectedMark;

        public PhotoViewHolder(View view) {
            super(view);
            image = (MyDefaultImageView) view.findViewById(R.id.ivImage);
            selectedMark = (ImageView) view.findViewById(R.id.ivSelected);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void selectPaths(List<String> selectedPaths) {
        // A null or empty list does nothing. Paths go through addPath, so they are prefixed and
        // duplicates are dropped. The maxSelectCount limit is not checked, and no redraw is
        // requested.
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            for (String path : selectedPaths) {
                addPath(path);
            }
        }
    }

    public void insertPhoto(int position, ImageItem item) {
        photos.add(position, item);
        // Converts the photo index to an adapter index. Every later row is also reported as
        // changed because click listeners captured the old indexes. For example, with a header and
        // 10 photos after the insert at 0, rows 1 to 10 are rebound.
        int adapterPosition = hasHeader() ? position + 1 : position;
        notifyItemInserted(adapterPosition);
        notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
    }

    public void setPhotos(List<ImageItem> photos) {
        // Stores the caller's list itself, and getPhotos returns that same list.
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateSelectState(ImageItem item, PhotoViewHolder holder) {
        boolean selected = isPhotoSelected(item);
        holder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.image.setSelected(selected);
        // Only a selected item updates selectedHolder. An unselected bind leaves it pointing at
        // the earlier cell.
        if (selected) {
            selectedHolder = holder;
        }
    }

    /**
     * Marks the photo as chosen: in single-select it replaces the choice, otherwise it is added.
     */
    public void selectPhoto(ImageItem item) {
        // In single-select the chosen photo always replaces the previous one. In multi-select this
        // method only adds, so it never deselects. The whole list is then redrawn.
        if (isSingleSelect() || !isPhotoSelected(item)) {
            toggleSelection(item.path);
        }
        notifyDataSetChanged();
    }

    /**
     * Forgets the highlighted cell of the last binding (the photo list was replaced); the next bind
     * marks the chosen photo again.
     */
    public void clear() {
        selectedHolder = null;
    }

    public void toggleItem(ImageItem item) {
        toggleSelection(item.path);
    }

    public List<ImageItem> getPhotos() {
        return photos;
    }

    public Collection<String> getSelectedFilePaths() {
        // Returns a read-only view over the live list, so later selection changes show through it.
        return Collections.unmodifiableCollection(selectedFilePaths);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public boolean isSingleSelect() {
        return maxSelectCount == 1;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    private void addPath(String path) {
        if (!path.startsWith("file://")) {
            path = "file://" + path;
        }
        if (selectedPaths.add(path)) {
            String filePath = path.startsWith("file://") ? path.substring(7) : path;
            selectedFilePaths.add(filePath);
        }
    }

    private void removePath(String path) {
        selectedPaths.remove(path);
        if (path.startsWith("file://")) {
            selectedFilePaths.remove(path.substring(7));
        } else {
            selectedFilePaths.remove(path);
        }
    }

    private boolean isPhotoSelected(ImageItem item) {
        return isPathSelected(item.path);
    }

    private boolean isPathSelected(String path) {
        return selectedPaths.contains(path);
    }

    public void toggleSelection(String path) {
        // Single-select clears both collections and adds the path, so the count is always 1
        // afterwards. In multi-select a selected path is removed; otherwise it is added while
        // under the limit. For example, with a limit of 8 and 8 already selected, a ninth tap only
        // shows a toast that states the limit.
        if (isSingleSelect()) {
            selectedFilePaths.clear();
            selectedPaths.clear();
            addPath(path);
        } else if (isPathSelected(path)) {
            removePath(path);
        } else {
            if (getSelectedCount() < getMaxSelectCount()) {
                addPath(path);
            } else {
                ToastUtils.showToast("最多只能选择" + getMaxSelectCount() + "张");
            }
        }

    }

    private void loadImage(RecyclerView.ViewHolder holder, String url, final MyDefaultImageView imageView) {
        // The fixed-height branch sets the cell height first, then sizes the decode request from
        // the image view's layout params.
        if (fixedHeight > 0) {
            setImageHeight(fixedHeight, holder.itemView);
            setPlaceholder(imageView);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .build();
            imageView.setController(controller);
        } else {
            // This listener runs only in the variable-height branch. Once the final image is good
            // enough, it resizes the cell.
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    adjustItemHeight(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    onIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                public void adjustItemHeight(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo != null && imageInfo.getQualityInfo().isOfGoodEnoughQuality() && fixedHeight == 0) {
                        // Uses the image view's measured width as its height, which makes the cell
                        // square. A width of 0 (not yet measured) leaves the height unchanged.
                        int targetHeight = holder.itemView.findViewById(R.id.ivImage).getMeasuredWidth();
                        if (targetHeight > 0) {
                            setImageHeight(targetHeight, holder.itemView);
                        }
                    }
                }

                public void onIntermediateImage(String id, ImageInfo imageInfo) {
                }
            };
            setPlaceholder(imageView);
            // Decodes thumbnails at a 60dp square to bound memory. For example, at density 3 this
            // is 180 by 180 pixels.
            int imageRequestS = DensityUtils.dpToPx(context, 60.0F);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(imageRequestS, imageRequestS))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener)
                    .setTapToRetryEnabled(true)
                    .build();
            imageView.setController(controller);
        }
    }

    private void setPlaceholder(MyDefaultImageView imageView) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_picture_square);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);
    }

    private void setImageHeight(int targetHeight, View itemView) {
        // Changes only the image view's height, applied through its RelativeLayout parent.
        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rlItemImagePickPhoto);
        View ivImage = itemView.findViewById(R.id.ivImage);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        layoutParams.height = targetHeight;
        relativeLayout.updateViewLayout(ivImage, layoutParams);
    }
}
