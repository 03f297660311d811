package com.evvarel.meiya.ui.main.feedlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.main.feedlist.home.FeedItemViewProvider;

/**
 * The rows of a good in a list of goods (author, pictures, text, topics, comments, foot bar),
 * under the names the good list screens use; the rows themselves are FeedItemViewProvider's.
 */
public class FeedListAdapter extends FeedItemViewProvider {

    public FeedListAdapter(Activity activity, LayoutInflater inflater) {
        super(activity, inflater);
    }

    public View getHeaderView(Good good, View convertView, ViewGroup parent) {
        return getHeadUserView(good, convertView, parent);
    }

    public View getViewPagerView(Good good, View convertView, ViewGroup parent) {
        return getGoodPagerView(good, convertView, parent);
    }

    public View getContentView(Good good, int position, View convertView, ViewGroup parent) {
        return getGoodContentView(good, position, convertView, parent);
    }

    public View getRecyclerView(Good good, View convertView, ViewGroup parent) {
        return getGoodTopicView(good, convertView, parent);
    }

    public View getCommentView(Good good, View convertView, ViewGroup parent) {
        return getGoodCommentView(good, convertView, parent);
    }

    public View getFootBarView(Good good, View convertView, ViewGroup parent, GoodSharePresenter presenter) {
        return getGoodFooterView(good, convertView, parent, presenter);
    }
}
