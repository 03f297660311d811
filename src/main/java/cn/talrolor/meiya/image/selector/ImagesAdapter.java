package cn.talrolor.meiya.image.selector;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.p.ScaleTypeImageLoadingListener;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagesAdapter extends CommonAdapter<Image> {

    LayoutInflater inflater;
    ImageLoadManager imageLoader;
    ImageLoadingListener loadingListener = new ScaleTypeImageLoadingListener(
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER);

    /**
     * Holds prefixed paths; the set drops duplicates, so adding a path that is already selected
     * changes nothing.
     */
    HashSet<String> selectedPaths;
    int maxCount;

    int itemHeight;

    public ImagesAdapter(Context context) {
        super(context);

        // This default limit holds until setMaxCount applies the fragment's argument.
        maxCount = 8;
        selectedPaths = new HashSet<String>();

        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.image_grid_item_height);
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoadManager.getInstance();
    }

    public void restoreSelection(List<String> imagePathList)
    {
        if (imagePathList != null && !imagePathList.isEmpty()) {
            for (String imagePath : imagePathList) {
                addPath(imagePath);
            }
        }
    }

    /**
     * need handle file:// scheme
     */
    public void addPath(String imagePath)
    {
        String realPath = imagePath.startsWith("file://") ? imagePath : "file://" + imagePath;
        selectedPaths.add(realPath);
    }

    /**
     * delete path from selected set
     */
    public void removePath(String imagePath)
    {
        // Unlike addPath, this uses the path as given, so the path must already carry the prefix
        // to match.
        selectedPaths.remove(imagePath);
    }

    public boolean isSelected(Image image)
    {
        return containsPath(image.path);
    }

    /**
     * Also compares the path as given, so a plain path never matches a stored entry.
     */
    public boolean containsPath(String imagePath)
    {
        return selectedPaths.contains(imagePath);
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }

    public boolean isSingleMode()
    {
        // A maximum of exactly 1 means single mode, in which the fragment returns a tapped image
        // at once.
        return maxCount == 1;
    }

    public Collection<String> getSelectedPaths() {
        // Builds a new set, so the adapter's own selection is not handed out.
        Set<String> resultPaths = new HashSet<String>();
        for (String path : selectedPaths)
        {
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            resultPaths.add(path);
        }
        return resultPaths;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null) {
            view = inflater.inflate(R.layout.image_list_item, null, false);
            // Cells get a fixed height from the image grid item dimension, set once when each cell
            // is inflated.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            view.setTag(new ImagesViewHolder(view));
        }

        ImagesViewHolder holder = (ImagesViewHolder) view.getTag();
        Image item = getItem(position);

        // 第一个是相机预览，PathName 为一个固定的常量，否则显示缩略图
        if (position == 0) {
            // The camera tile is chosen by position, not by its path, so it must stay at index 0.
            imageLoader.showResource(R.drawable.img_camera_add, holder.image);
        } else {
            // Thumbnails are loaded at half scale.
            imageLoader.displayScaled(item.path, holder.image, 0.5f);
        }

        // The selection state is applied again on every bind, because a reused cell still shows
        // the previous item's mark and tint.
        updateItemView(item, holder);

        return view;
    }

    public void updateItemView(Image item, ImagesViewHolder holder)
    {
        boolean isSelected = isSelected(item);
        holder.checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        if (isSelected)
        {
            // A translucent dark filter marks the cell as selected; clearColorFilter removes it
            // when a cell is reused.
            holder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.image.clearColorFilter();
        }
    }

    public void refreshItem(Image item, View view)
    {
        // The view must be a cell built by getView, whose tag holds the holder.
        ImagesViewHolder holder = (ImagesViewHolder) view.getTag();
        updateItemView(item, holder);
    }

    public void toggleSelect(String imagePath)
    {
        if (containsPath(imagePath))
        {
            removePath(imagePath);
        }
        else {
            // With a limit of 3 and 3 already selected, a fourth path is not added and a toast
            // reports the limit.
            if(getSelectedCount()<getMaxCount()){
                addPath(imagePath);
            }else{
                ToastUtil.showToastNow("最多只能选择"+getMaxCount()+"张");
            }
        }
    }

    public void toggleImage(Image image)
    {
        // Uses the item's prefixed path, so it matches the stored entries.
        toggleSelect(image.path);
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public int getSelectedCount()
    {
        return selectedPaths.size();
    }
}
