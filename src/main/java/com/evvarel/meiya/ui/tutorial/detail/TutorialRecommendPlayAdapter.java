/*
 * Feeds a list of Tutorial items to an AdapterView, one row per item showing its cover image,
 * loaded through a FrescoImageLoader, and its title. Rows are recycled: the first inflation stores
 * a ViewHolder in the row's tag and later calls read it back. Callers replace the whole list with
 * refreshData or empty it with clear, and both notify the view to redraw.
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

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

import java.util.ArrayList;
import java.util.List;

public class TutorialRecommendPlayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private FrescoImageLoader mFrescoImageLoader;

    private List<Tutorial> mTutorialList;

    public TutorialRecommendPlayAdapter(Context context){
        mTutorialList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public int getCount() {
        // refreshData can store null, so the count falls back to zero instead of failing.
        return mTutorialList == null ? 0 : mTutorialList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTutorialList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item across refreshData.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (convertView == null){
            // Passing the parent with attachToRoot false lets the layout params apply without
            // adding the row to the parent here.
            convertView = mInflater.inflate(R.layout.tutorial_recommend_complete_item,viewGroup,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Tutorial tutorial = (Tutorial) getItem(i);

        mFrescoImageLoader.load(tutorial.getCoverImageUrl(),holder.ivRecommend);
        holder.tvRecommend.setText(tutorial.title);

        return convertView;
    }

    public void refreshData(List<Tutorial> tutorialList){
        // The list is kept by reference, so a later clear empties this same list object.
        this.mTutorialList = tutorialList;
        notifyDataSetChanged();
    }

    public void clear(){
        // A null or already empty list is skipped, which avoids a needless redraw.
        if (mTutorialList != null && !mTutorialList.isEmpty()){
            mTutorialList.clear();
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        @InjectView(R.id.ivRecommend)
        FrescoWrapContentImageView ivRecommend;

        @InjectView(R.id.tvRecommend) TextView tvRecommend;

        ViewHolder(View view){
            // Fills both fields by id from the row layout, failing if either id is missing there.
            ButterKnife.inject(this,view);
        }
    }
}
