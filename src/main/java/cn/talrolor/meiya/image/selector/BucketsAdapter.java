/*
 * Shows each album as a fixed-height list row with a cover thumbnail and its name. Row views are
 * reused through a holder that is stored in each view's tag.
 */
package cn.talrolor.meiya.image.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

public class BucketsAdapter extends CommonAdapter<Bucket> {

    LayoutInflater inflater;
    ImageLoadManager imageLoader;

    int itemHeight;

    public BucketsAdapter(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.bucket_grid_item_height);
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null) {
            view = inflater.inflate(R.layout.bucket_list_item, null, false);
            // Each row takes the bucket item height dimension, and the selector's popup sizes
            // itself to 4.5 of these rows.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            view.setTag(new BucketsViewHolder(view));
        }

        BucketsViewHolder holder = (BucketsViewHolder) view.getTag();
        Bucket item = getItem(position);

        imageLoader.displayThumbnail("file://" + item.coverPath, holder.cover);
        holder.title.setText(item.name);

        return view;
    }
}
