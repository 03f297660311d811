/*
 * Backs a photo-picking grid: an optional header view sits at adapter position 0. The remaining
 * cells show entries of an image list, whose first entry is drawn as a camera icon while the
 * others are loaded through Fresco. Whenever the header is present, adapter positions are one
 * ahead of list indices, and a grid layout is told to stretch the header over a full row.
 * Selection is kept as paths in a set and an ordered list, capped by a maximum count that switches
 * to single choice at 1. Each bound cell's checkmark is refreshed from that state.
 */
package com.evvarel.meiya.ui.image;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.image.selector.ImageItem;
import com.evvarel.meiya.utils.DensityUtils;
import com.evvarel.meiya.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PickPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //header view
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Cell width in pixels. While it is 0 (its default), images are decoded at a fixed 60dp square
     * instead of being sized to the cell.
     */
    int mItemWidth;
    private List<ImageItem> mImageList = new ArrayList<>();
    private HashSet<String> mSelectedImages = new HashSet<>();
    private ArrayList<String> mSelectedImageList = new ArrayList<>();
    /**
     * A value of 1 turns on single-select mode, where a tap replaces the selection instead of
     * toggling it.
     */
    private int mMaxSelectCount = 8;
    OnRvItemClickListener mOnRvItemClickListener;
    Context mcContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set by updataSelectedView, and by refreshSelectStatusView when a bound cell is selected, so
     * the next updataSelectedView can hide that cell's checkmark.
     */
    private ImagesViewHolder mLastSelectorHolder;//上一次被选中的照片


    public PickPhotoAdapter(Context context, View headerView) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mHeaderView = headerView;
        this.mcContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasHeader() && viewType == TYPE_HEADER) {
            //返回headerView
            return new HeaderViewHolder(mHeaderView);
        } else {
            //返回普通的View
            int layoutId = R.layout.item_meiya_image_pick_photo;
            View view = mLayoutInflater.inflate(layoutId, parent, false);
            final ImagesViewHolder holder = new ImagesViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder view, final int index) {
        if (getItemViewType(index) == TYPE_HEADER) {
            return;
        }

        if (view instanceof ImagesViewHolder) {
            final ImagesViewHolder holder = (ImagesViewHolder) view;
            // Turns the adapter position into a list index: with a header, position 1 maps to
            // index 0.
            int newIndex = index;
            if (hasHeader()) {
                newIndex -= 1;
            }
            final ImageItem imageItem = mImageList.get(newIndex);
            // List index 0 always shows the camera icon, whatever path its item holds.
            // CENTER_INSIDE keeps the whole icon visible inside the cell.
            if (newIndex == 0) {
                //用ic_image_pick_camera作为第一张照片
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = holder.image.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                holder.image.setHierarchy(hierarchy);
                holder.image.setImageResource(R.drawable.ic_image_pick_camera);
            } else {
                String url = imageItem.path;
                loadFrescoImage(view, url, holder.image);
            }
            // The listener captures the list index at bind time, which is why addItem asks for a
            // rebind of every shifted cell.
            holder.itemView.setOnClickListener(new ItemClickListener(this, imageItem, newIndex, holder));

            // Runs on every bind because holders are recycled and may still show the checkmark of
            // the item they held before.
            refreshSelectStatusView(imageItem, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return hasHeader() ? mImageList.size() + 1 : mImageList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager is adjusted; other layout managers are left as they are.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes all spans so it fills a full row. For example, with 4
                    // columns it gets span 4 and each photo gets span 1.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean hasHeader() {
        return mHeaderView != null;
    }


    /**
     * Moves the visual highlight to the given holder, hiding the previous one's checkmark first so
     * only one cell appears selected. The selection collections are not changed.
     */
    final void updataSelectedView(ImagesViewHolder holder) {
        if (mLastSelectorHolder != null) {
            setSelectedHolder(mLastSelectorHolder, false);
        }

        setSelectedHolder(holder, true);
        mLastSelectorHolder = holder;
    }

    private void setSelectedHolder(ImagesViewHolder holder, boolean select) {
        holder.selected.setVisibility(select ? View.VISIBLE : View.GONE);
        holder.image.setSelected(select);
    }

    public void addSelectedImages(List<String> selectedImages) {
        // A null or empty list adds nothing. Each path goes through the same prefixing and
        // de-duplication as a single add.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (String imagePath : selectedImages) {
                addSelectedImages(imagePath);
            }
        }
    }

    public void addItem(int position, ImageItem item) {
        mImageList.add(position, item);
        // Example: with a header, inserting at list index 2 gives adapter position 3. The range
        // change then covers every cell from there to the end, so their captured list indices are
        // rebound.
        int adapterPosition = hasHeader() ? position + 1 : position;
        notifyItemInserted(adapterPosition);
        notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
    }

    public void addItems(List<ImageItem> images) {
        // Keeps the caller's list itself rather than a copy, then rebinds everything.
        mImageList = images;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.mOnRvItemClickListener = onRvItemClickListener;
    }

    /** Told the picture of every tapped cell (after getCurrentPosition has become its index). */
    Callback1<ImageItem> mOnItemCallback;
    /** The list index of the cell tapped last. */
    int mCurrentPosition;

    /**
     * Shares its name with the other overload but stores a Callback1; the two listeners live in
     * separate fields.
     */
    public void setOnRvItemClickListener(Callback1<ImageItem> callback) {
        this.mOnItemCallback = callback;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }


    public void refreshSelectStatusView(ImageItem image, ImagesViewHolder holder) {
        // Reads the state from mSelectedImages and mirrors it into both the checkmark visibility
        // and the image's selected state.
        boolean isSelected = isSelected(image);
        holder.selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.image.setSelected(isSelected);
        // Only a selected cell is remembered, so updataSelectedView can later clear it.
        if (isSelected) {
            mLastSelectorHolder = holder;
        }
    }

    public void setSelectImage(ImageItem image) {
        setSelectImage(image.path);
    }

    /**
     * 增加或删除选中的图片
     *
     * @param imagePath 图片路径
     */
    public void setSelectImage(String imagePath) {

        // Single-select: both collections are emptied before the add, so tapping an already picked
        // image leaves it picked rather than toggling it off.
        if (isSingleSelectMode()) {
            mSelectedImageList.clear();
            mSelectedImages.clear();
            addSelectedImages(imagePath);
        } else {
            if (isSelected(imagePath)) {
                removeSelectedImages(imagePath);
            } else {
                // Multi-select: at the cap the add is refused and a toast shows the limit. With
                // the default cap of 8, a ninth pick is rejected.
                if (getSelectedImagesCount() < getMaxSelectCount()) {
                    addSelectedImages(imagePath);
                } else {
                    ToastUtils.show("最多只能选择" + getMaxSelectCount() + "张");
                }
            }
        }
    }

    public List<ImageItem> getImageList() {
        return mImageList;
    }

    public Collection<String> getSelectedImages() {
        // Read-only view over the ordered, prefix-free list. It is backed by that list, so it
        // reflects later changes to the selection.
        return Collections.unmodifiableCollection(mSelectedImageList);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    public boolean isSingleSelectMode() {
        return mMaxSelectCount == 1;
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    public int getSelectedImagesCount() {
        return mSelectedImages.size();
    }

    private void addSelectedImages(String imagePath) {
        if (!imagePath.startsWith("file://")) {
            imagePath = "file://" + imagePath;
        }

        if (mSelectedImages.add(imagePath)) {
            String imageFilePath = imagePath.startsWith("file://") ? imagePath.substring(7) : imagePath;
            mSelectedImageList.add(imageFilePath);
        }
    }

    private void removeSelectedImages(String imagePath) {
        mSelectedImages.remove(imagePath);
        // The set is keyed by the exact string passed in, while the list stores paths without the
        // prefix, so the prefix is stripped before removing from the list.
        if (imagePath.startsWith("file://")) {
            mSelectedImageList.remove(imagePath.substring(7));
        } else {
            mSelectedImageList.remove(imagePath);
        }
    }

    private boolean isSelected(ImageItem image) {
        return isSelected(image.path);
    }

    private boolean isSelected(String imagePath) {
        return mSelectedImages.contains(imagePath);
    }

    /**
     * 加载fresco图片
     */
    private void loadFrescoImage(RecyclerView.ViewHolder view, String uri, FrescoWrapContentImageView image) {

        // With a known item width, the image height is set to that width, giving square cells. The
        // decode is then resized to that square (the image's layout width is match_parent).
        if (mItemWidth > 0) {
            updateItemtHeight(mItemWidth, view.itemView);
            setImageViewPlaceholder(image);
            // image.getLayoutParams().height was just set to mItemWidth, so a 270px cell, for
            // example, decodes at 270x270.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(mItemWidth, image.getLayoutParams().height))
                    .build();

            // setRetainImageOnFailure keeps the last shown image instead of clearing it when
            // loading fails.
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request).setAutoPlayAnimations(true).setRetainImageOnFailure(true);
            image.setController(controller.build());
        } else {
            // With no known cell width, the controller listener is handed this adapter and the
            // holder, and decoding is capped at a 60dp square.
            ImageControllerListener listener = new ImageControllerListener(this, view);
            setImageViewPlaceholder(image);
            int imageSize = DensityUtils.dp2px(mcContext, 60);//指定图片大小
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(imageSize, imageSize))
                    .build();

            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request).setAutoPlayAnimations(true).setControllerListener(listener).setRetainImageOnFailure(true);
            image.setController(controller.build());
        }

    }

    /**
     * 设置加载时的占位图和缩放方式
     */
    private void setImageViewPlaceholder(FrescoWrapContentImageView image) {
        //设置此图片在加载时的预览图
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // The placeholder is shown until the request completes. CENTER_CROP fills the cell and
        // crops whatever overflows.
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_picture_square);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        image.setHierarchy(hierarchy);
    }


    /**
     * 更新条目中图片的高度
     *
     * @param heightMargin 图片的高度
     */
    final void updateItemtHeight(int heightMargin, View view) {
        // Assumes the cell layout holds ivImage directly inside the RelativeLayout
        // rlItemImagePickPhoto; the casts throw ClassCastException otherwise.
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rlItemImagePickPhoto);
        View imageView = view.findViewById(R.id.ivImage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = heightMargin;
        // updateViewLayout applies the new params to the child and triggers a relayout.
        relativeLayout.updateViewLayout(imageView, params);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImagesViewHolder extends RecyclerView.ViewHolder {

        FrescoWrapContentImageView image;
        ImageView selected;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            // Looks up the two views once per holder, so binding does not repeat findViewById
            // calls.
            image = (FrescoWrapContentImageView) itemView.findViewById(R.id.ivImage);
            selected = (ImageView) itemView.findViewById(R.id.ivSelected);
        }
    }

    public interface OnRvItemClickListener {
        void onRvItemClick(View view, ImageItem data, int position);
    }
}
