/*
 * Feeds a grid of recommended tutorials, one cell per tutorial with a cover image and its title.
 * getView reuses item views through a ViewHolder stored as the view's tag. It sizes each cover to
 * a 16:9 cell, as wide as one of two columns after margins, and hands the cover URL to the Fresco
 * loader. refreshData swaps in a new list and clear empties the current one. Both notify the grid
 * so it redraws.
 */
package com.evvarel.meiya.ui.tutorial.detail;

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
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

import java.util.ArrayList;
import java.util.List;

public class TutorialRecommendAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private FrescoImageLoader mImageLoader;
    /**
     * refreshData replaces this with the caller's list itself, so clear() then empties that
     * caller's list.
     */
    private List<Tutorial> mTutorialList = new ArrayList<>();
    private Context mContext;

    public TutorialRecommendAdapter(Context context, FrescoImageLoader imageLoader) {
        mInflater = LayoutInflater.from(context);
        this.mImageLoader = imageLoader;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mTutorialList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTutorialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated only when there is none to recycle. Otherwise the holder stored
        // in its tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_tutorial_detail_recommend_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Tutorial data = (Tutorial) getItem(position);

        // The screen width minus three margins (left, between and right), split into two columns.
        // With a 1080px screen and a 30px margin this gives (1080 - 90) / 2 = 495.
        int imageWidth = (ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.tutorial_detail_recommend_margin) * (2 + 1)) / 2;
        // Multiplying before dividing keeps the 16:9 ratio: 495 * 9 / 16 gives 278.
        int imageHeight = imageWidth * 9 / 16;

        ScreenUtils.setViewSize(holder.ivRecommend, imageWidth, imageHeight);
        mImageLoader.loadImage(data.getCoverImageUrl(), holder.ivRecommend);
        holder.tvRecommend.setText(data.title);

        return convertView;
    }

    public void refreshData(List<Tutorial> tutorialList){
        mTutorialList = tutorialList;
        notifyDataSetChanged();
    }

    public void clear(){
        // Notifies the grid only when something was actually removed.
        if (!mTutorialList.isEmpty()) {
            mTutorialList.clear();
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        @InjectView(R.id.ivRecommend)
        FrescoWrapContentImageView ivRecommend;
        @InjectView(R.id.tvRecommend)
        TextView tvRecommend;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
