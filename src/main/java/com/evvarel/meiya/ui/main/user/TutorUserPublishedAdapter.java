/*
 * Adapter for a short preview list of a user's published feeds that shows at most four rows.
 * setFeeds replaces the backing list and notifies the view. getView reuses rows through a
 * ViewHolder stored as the view's tag. Tutorial feeds get a cover sized from the screen width, a
 * title and a video duration. Any other item leaves the row blank.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.Tutorial;
import com.evvarel.beauty.common.util.TimeUtils;

import com.evvarel.meiya.utils.DisplayUtils;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class TutorUserPublishedAdapter extends BaseAdapter {

    /**
     * Upper bound on rows: with 10 feeds getCount returns 4, and with 2 feeds it returns 2.
     */
    private final int maxCount = 4;
    private LayoutInflater inflater;
    private List<Feed> feeds = new ArrayList<>();
    private ImageLoader imageLoader;
    private Context context;

    public TutorUserPublishedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = APP.getInstance().getImageLoader(context);

        this.context = context;
    }

    @Override
    public int getCount() {
        // setFeeds can store null, so the count treats a null list as empty.
        if (feeds == null) {
            return 0;
        }
        return feeds.size() < maxCount ? feeds.size() : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setFeeds calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // supplied; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_tutorial_published_item, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        // Items that are not tutorials clear all three views, so a recycled row does not keep the
        // previous item's image or text.
        if (item instanceof Feed && ((Feed) item).isTutorial()) {
            Feed feed = (Feed) item;
            Tutorial tutorial = (Tutorial) feed.getModel();

            // The cover width is (screen width − user_tutor_item_margin) / 2 using integer
            // division; for example, 1080 and 30 give 525 px. The height is user_tutor_item_height
            // unchanged.
            DisplayUtils.setViewSize(holder.previewImage, (DisplayUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.user_tutor_item_margin)) / 2, context.getResources().getDimensionPixelSize(R.dimen.user_tutor_item_height));
            imageLoader.display(tutorial.getCoverImageUrl(), holder.previewImage);

            holder.tvTutor.setText(tutorial.title);
            bindTimeTag(tutorial, holder);
        } else {
            holder.previewImage.setImageDrawable(null);
            holder.tvTutor.setText(null);
            holder.tvTimeTag.setText(null);
        }


        return convertView;
    }

    private static void bindTimeTag(Tutorial tutorial, ViewHolder holder) {
        try {

            // Only the first video's duration is used, scaled by 1000 as a long so the product is
            // computed in long arithmetic. Any exception, such as a missing or empty video list,
            // hides the tag instead of breaking the row.
            String time = TimeUtils.formatDuration(tutorial.videos.get(0).duration * 1000L);
            holder.tvTimeTag.setText(time);
            holder.tvTimeTag.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvTimeTag.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list reference itself, and null is allowed; getCount guards against null.
     */
    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    class ViewHolder {
        /**
         * These field names and ids must match the assignments in the ViewHolder injector.
         */
        @InjectView(R.id.previewImage) ImageView previewImage;
        @InjectView(R.id.tvTutor) TextView tvTutor;
        @InjectView(R.id.tvTimeTag) TextView tvTimeTag;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
