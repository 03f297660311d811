/*
 * Shows the topic album list. After injection, it sets a fixed title, loads DataManager's custom
 * topic list of type 0, and binds that list to lvList with a TopicAlbumsAdapter through a
 * ListController.
 */
package com.evvarel.meiya.ui.good.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.CustomTopicList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.ui.base.BaseActivity;

public class TopicAlbumActivity extends BaseActivity {
    @InjectView(R.id.lvList)
    MyListView lvList;
    private CustomTopicList mCustomTopicList;
    private TopicAlbumsAdapter mTopicAlbumsAdapter;

    private ListController<CustomTopic> mAppListController = new ListController<>();

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_album_topic_list);
    }

    @Override
    protected void initData() {
        ButterKnife.inject(this);
        getBaseTitleBar().setTitleText("热门话题");
        getBaseTitleBar().showDivideLine();
        setPageNameWithTitleBarText();

        // Type 0 is the same code that CustomTopicActivity uses as its default type.
        mCustomTopicList = DataManager.getInstance().getCustomTopicList(0);

        mTopicAlbumsAdapter = new TopicAlbumsAdapter(this);

        // No item listener is set here; clicks are handled by the listeners that
        // TopicAlbumsAdapter attaches to each row.
        mAppListController.setList(mCustomTopicList).setListView(lvList).setAdapter(mTopicAlbumsAdapter).start();

    }


    public static void enterActivity(Activity activity) {
        // The activity is started from an activity, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, TopicAlbumActivity.class));
    }
}
