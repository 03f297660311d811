/*
 * Lists similar tutorials in a RecyclerView, each row showing a cover image and title. Tapping a
 * row starts TutorialActivity for that tutorial's id and records a similar-tutorial click in
 * StatsTracker. A null list gives an empty list instead of a failure, and the list is held by
 * reference, so callers must notify the adapter after changing it.
 */
package com.evvarel.beauty.ui.tutorial.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class ItemTutorialRecommendAdapter extends RecyclerView.Adapter<ItemTutorialRecommendAdapter.ItemTutorialRecommendViewHolder> {

    private List<Tutorial> tutorials;
    private FrescoImageLoader imageLoader;

    public ItemTutorialRecommendAdapter(List<Tutorial> tutorials, FrescoImageLoader imageLoader) {
        this.tutorials = tutorials;
        this.imageLoader = imageLoader;
    }

    @Override
    public ItemTutorialRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, so the RecyclerView attaches
        // the row itself.
        return new ItemTutorialRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemTutorialRecommendViewHolder holder, int position) {
        // Final so the click listener keeps this row's tutorial even after the holder is reused.
        final Tutorial tutorial = tutorials.get(position);
        imageLoader.display(tutorial.getFirstImgUrl(), holder.ivItemTutorialRecommendCover);
        holder.tvItemTutorialRecommendTitle.setText(tutorial.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Passes the click to the VdsAgent SDK before opening the tutorial.
                VdsAgent.onClick(this, view);
                // Uses the row view's context, so no Context has to be passed to the adapter.
                TutorialActivity.start(holder.itemView.getContext(), tutorial.id, false);
                StatsTracker.getInstance().trackClickTurtorialSimilar();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return tutorials == null ? 0 : tutorials.size();
    }


    public static class ItemTutorialRecommendViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_itemTutorial_recommendCover)
        MyDefaultImageView ivItemTutorialRecommendCover;
        @BindView(R.id.tv_itemTutorial_recommendTitle)
        MyTextView tvItemTutorialRecommendTitle;

        public ItemTutorialRecommendViewHolder(View itemView) {
            super(itemView);
            // Fills both fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

}
