package com.evvarel.beauty.ui.pickphoto.selector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.pickphoto.ImageItem;
import com.evvarel.commons.ui.adapters.ItemListAdapter;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The selector's grid: item 0 is the camera tile, the others images ("file://" paths) that can be
 * checked up to maxCount. A maxCount of 1 is single mode.
 */
public class ImagesAdapter extends ItemListAdapter<ImageItem> {

    private final FrescoImageLoader imageLoader = new FrescoImageLoader();
    /**
     * Insertion order gives the order of checking; a path added twice is kept once.
     */
    private final LinkedHashSet<String> selectedPaths = new LinkedHashSet<>();
    private int maxCount = 1;
    private final int itemSize;

    public ImagesAdapter(Context context) {
        super(context);
        // A quarter of the screen width, used as row height and decode size: on a 1080 px wide
        // screen each tile is 270 px.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    private static String plain(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isSingleMode() {
        return maxCount == 1;
    }

    public void setSelectedImages(List<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            for (String path : paths) {
                selectedPaths.add(plain(path));
            }
        }
    }

    /**
     * Not limited by maxCount, unlike toggleSelection.
     */
    public void addSelectedImage(String path) {
        selectedPaths.add(plain(path));
    }

    /** The plain file paths of the checked images, in the order they were checked. */
    public List<String> getSelectedImages() {
        return new ArrayList<>(selectedPaths);
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public boolean isSelected(ImageItem item) {
        return selectedPaths.contains(plain(item.path));
    }

    /** Checks or unchecks the image; at maxCount a further one is refused with a message. */
    public void toggleSelection(ImageItem item) {
        String path = plain(item.path);
        // Unchecking goes first, so a checked image can always be unchecked even when the set is
        // full.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxCount) {
            selectedPaths.add(path);
        } else {
            ToastUtils.showToast("最多只能选择" + maxCount + "张");
        }
    }

    /** Shows the checked state on a row made by getView. */
    public void updateSelectState(ImageItem item, View view) {
        // The view must be a row from getView, whose tag is the overlay ImageView.
        ImageView check = (ImageView) view.getTag();
        boolean selected = isSelected(item);
        check.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        MyDefaultImageView image;
        if (row == null) {
            row = new FrameLayout(context);
            // Fixed height of itemSize; the width comes from the grid column.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            image = new MyDefaultImageView(context);
            row.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView check = new ImageView(context);
            check.setBackgroundColor(Color.parseColor("#77000000"));
            row.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // The overlay goes in the tag so updateSelectState can find it without searching the
            // children.
            row.setTag(check);
        } else {
            // A reused row keeps its layout, with the image as child 0.
            image = (MyDefaultImageView) row.getChildAt(0);
        }
        ImageItem item = getItem(position);
        // Position 0 is the camera tile: it shows the icon instead of loading a path, but its item
        // is still read and passed to updateSelectState.
        if (position == 0) {
            image.setImageResource(R.mipmap.ic_camera_carousel);
        } else {
            imageLoader.displaySized(item.path, image, itemSize, itemSize);
        }
        updateSelectState(item, row);
        return row;
    }
}
