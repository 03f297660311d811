package com.evvarel.meiya.ui.image.selector;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.evvarel.commons.ui.adapters.CommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 图片适配器
 */

public class ImagesAdapter extends CommonAdapter<ImageItem> {
    LayoutInflater mLayoutInflater;
    private FrescoImageLoader mFrescoImageLoader; //图片加载器
    /**
     * Prefixed paths; isSelected and getSelectedImagesCount consult only this set.
     */
    HashSet<String> mSelectedImages = new HashSet<>();
    ArrayList<String> mSelectedImageList = new ArrayList<>();
    /**
     * Limit used when setMaxSelectCount is never called.
     */
    int mMaxSelectCount = 8;
    int mItemHeight;
    public ImagesAdapter(Context context) {
        super(context);
        mItemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_image);
        mLayoutInflater = LayoutInflater.from(mContext);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    public void addSelectedImages(List<String> selected){
        if (selected == null || selected.isEmpty()) return;
        for(String path : selected){
            addSelectedImages(path);
        }
    }

    public void addSelectedImages(String path){
        if (!path.startsWith("file://")) path = "file://" + path;
        boolean added = mSelectedImages.add(path);
        if (added) {
            String realPath;
            if (path.startsWith("file://"))
                realPath = path.substring("file://".length());
            else
                realPath = path;
            mSelectedImageList.add(realPath);
        }
    }
    /**
     * The set is matched with the path as given, so callers pass the prefixed form; the list is
     * matched with the prefix stripped.
     */
    public void removeSelectedImages(String path){
        mSelectedImages.remove(path);
        if (path.startsWith("file://")){
            mSelectedImageList.remove(path.substring("file://".length()));
        }else{
            mSelectedImageList.remove(path);
        }
    }

    public boolean isSelected(ImageItem item) {
        return isSelected(item.path);
    }

    public boolean isSelected(String path) {
        return mSelectedImages.contains(path);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    public boolean isSingleSelectMode() {
        return mMaxSelectCount == 1;
    }

    public Collection<String> getSelectedImages() {
        return Collections.unmodifiableCollection(mSelectedImageList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_image_selector_image, null, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            convertView.setTag(new ImageViewHolder(convertView));
        }
        ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
        ImageItem item = getItem(position);

        // Position 0 shows the camera resource whatever the item holds, matching the placeholder
        // ImageSelectorFragment inserts there.
        if (position == 0) {
            holder.ivImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            Uri uri = Uri.parse("res:///" + R.drawable.ic_camera_fs);
            holder.ivImage.setImageURI(uri);
        } else {
            mFrescoImageLoader.load(item.path, holder.ivImage, mItemHeight, mItemHeight);
        }

        refreshSelectStatusView(item, holder);
        return convertView;
    }

    public void refreshSelectStatusView(ImageItem item, ImageViewHolder holder) {
        boolean selected = isSelected(item);
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.ivImage.setSelected(selected);
    }

    public void refreshSelectStatusView(ImageItem item, View convertView){
        ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
        refreshSelectStatusView(item, holder);
    }

    /**
     * Deselecting always works; selecting only below the limit, e.g. with a limit of 8 and 8
     * chosen, a ninth tap shows "最多只能选择8张" and changes nothing.
     */
    public void toggleSelectStatus(String path){
        if (isSelected(path)) {
            removeSelectedImages(path);
        } else {
            if(getSelectedImagesCount() < getMaxSelectCount())
                addSelectedImages(path);
            else{
                ToastUtils.show("最多只能选择" + getMaxSelectCount() + "张");
            }
        }
    }
    public void toggleSelectStatus(ImageItem item){
        toggleSelectStatus(item.path);
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    /**
     * Counts the set, which holds the same entries as the list.
     */
    public int getSelectedImagesCount(){
        return mSelectedImages.size();
    }
}
