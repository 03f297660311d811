/*
 * Shows a user's published tutorials and live rooms as tiles, each with a 16:9 preview image and a
 * title. refreshData swaps in the list and notifies the list view, and getCount limits the shown
 * rows to MAX_COUNT. getView reuses a ButterKnife-injected ViewHolder kept in the row's tag, sizes
 * the preview from the screen width and loads the cover URL through Fresco.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

import java.util.ArrayList;
import java.util.List;

public class TutorUserPublishedAdapter extends BaseAdapter
{
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    FrescoImageLoader mFrescoImageLoader;//加载图片

    /**
     * Starts empty so getCount returns 0 before refreshData is first called.
     */
    private List<Feed> mTutorialList = new ArrayList<Feed>();

    public TutorUserPublishedAdapter(Context context)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public int getCount()
    {
        // The row count is the list size clamped to MAX_COUNT: 6 feeds give 4 rows, 2 give 2, and
        // a null list gives 0.
        return mTutorialList == null ? 0 : mTutorialList.size() < MAX_COUNT ? mTutorialList.size() : MAX_COUNT;
    }

    @Override
    public Object getItem(int position)
    {
        return mTutorialList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;
        // A new row is inflated against the parent without attaching it, and its holder is stored
        // in the tag so recycled rows skip the view lookups.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.my_tutorial_published_item, parent, false);
            holder = new ViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Object obj = getItem(position);
        // Two tiles share the screen width minus the margin; with a 1080 pixel screen and a 40
        // pixel margin each tile is 520 wide.
        int width = (ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.user_tutor_item_margin)) / 2;
        // Multiplying before dividing keeps the 16:9 ratio: a width of 500 gives 281.
        int height = width * 9 / 16;
        if (obj instanceof Feed)
        {
            // Tutorials and live rooms bind the same way and differ only in the model type cast
            // for the title.
            if (((Feed) obj).isTutorial())
            {
                Tutorial model = (Tutorial) ((Feed) obj).getModel();
                ScreenUtils.setViewSize(holder.previewImage, width, height);
                String url = getImageUrl((Feed) obj);
                mFrescoImageLoader.loadImage(url, holder.previewImage);
                holder.tvTutor.setText(model.title);
            }
            if (((Feed) obj).isLiveRoom())
            {
                LiveRoom model = (LiveRoom) ((Feed) obj).getModel();
                ScreenUtils.setViewSize(holder.previewImage, width, height);
                holder.tvTutor.setText(model.title);
                String url = getImageUrl((Feed) obj);
                mFrescoImageLoader.loadImage(url, holder.previewImage);
            }
        }

        return view;
    }

    /**
     * Upper bound applied by getCount and exposed through getMaxCount.
     */
    private final int MAX_COUNT = 4;
    
    public void refreshData(List<Feed> tutorList)
    {
        // Keeps the caller's list itself, not a copy; passing null makes getCount report 0.
        this.mTutorialList = tutorList;
        notifyDataSetChanged();
    }
    
    public int getMaxCount() 
    {
        return MAX_COUNT;
    }

    /**
     * Returns an empty string instead of null for a null feed or a feed without a cover, so the
     * loader gets a string in those cases.
     */
    public String getImageUrl(Feed data)
    {
        if (data == null)
        {
            return "";
        }
        if (data.images != null && data.images.size() > 0 )
        {
            return data.getCoverImage() == null ? "" : data.getCoverImage().url;
        }
        return data.getModel().getCoverImage() == null ? "" : data.getCoverImage().url;
    }

    /**
     * Fields are package-visible because the generated injector assigns them directly in
     * ButterKnife.inject.
     */
    static class ViewHolder {
        @InjectView(R.id.previewImage)
        FrescoWrapContentImageView previewImage;
        @InjectView(R.id.tvTutor)
        TextView tvTutor;
        @InjectView(R.id.tvTimeTag)
        TextView tvTimeTag;
        final TutorUserPublishedAdapter adapter;

        ViewHolder(TutorUserPublishedAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
        }
    }
}
