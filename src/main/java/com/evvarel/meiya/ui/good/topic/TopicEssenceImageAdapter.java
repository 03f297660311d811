/*
 * Supplies the cells of a topic's essence-goods grid. Each cell shows the first image of one good,
 * is sized by the shared VIEW_RECT_PREVIEW, and gets an EssenceImageClickListener built with this
 * adapter.
 */
package com.evvarel.meiya.ui.good.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.base.ImageDisplayHelper;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

public class TopicEssenceImageAdapter extends SafeCommonAdapter<Good> {
    /**
     * This value is computed once, when the class loads. Both dimensions use the same ScreenUtils
     * expression (60dp excluded, then divided by 4), and TopicAlbumsAdapter reads its width to
     * size the grid.
     */
    public static final ImageDisplayHelper VIEW_RECT_PREVIEW = ImageDisplayHelper
            .of(ScreenUtils.getInstance().excludeDp(60).divideBy(4),
                    ScreenUtils.getInstance().excludeDp(60).divideBy(4));
    Context mContext;
    CustomTopic mCustomTopic;
    private FrescoImageLoader mFrescoImageLoader;

    public TopicEssenceImageAdapter(Context context, CustomTopic customTopic) {
        super(context);
        mContext = context;
        mCustomTopic = customTopic;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EssenceImageViewHolder holder = null;

        if (convertView == null) {
            holder = new EssenceImageViewHolder(this);
            // The cell is inflated against the grid with attachToRoot set to false, so its root
            // gets layout parameters that suit the grid without being added to it here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_essence_goos_image, parent, false);
            holder.sivImage = (FrescoWrapContentImageView) convertView.findViewById(R.id.sivImage);
            convertView.setTag(holder);
        } else {
            holder = (EssenceImageViewHolder) convertView.getTag();
        }

        final Good item = getItem(position);

        // The size is applied on every bind, before loading, so each cell, whether new or
        // recycled, has the preview size.
        VIEW_RECT_PREVIEW.applyTo(holder.sivImage);

        if (item != null && item.images != null && item.images.size() > 0) {
            mFrescoImageLoader.displayImage(item.images.get(0).url, holder.sivImage);
        } else {
            // Clearing the drawable stops a recycled cell from showing the previous good's image
            // when this good has none.
            holder.sivImage.setImageDrawable(null);
        }

        holder.sivImage.setOnClickListener(new EssenceImageClickListener(this));

        return convertView;
    }

}
