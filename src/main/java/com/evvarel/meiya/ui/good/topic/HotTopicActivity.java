/*
 * Lists hot topics. initData binds the views, sets a fixed title and page name, and connects
 * DataManager's hot topic list, the list view and a HotTopicAdapter through a ListController.
 * Tapping a row opens TopicablesActivity for that row's topic and sends one fixed click event.
 */
package com.evvarel.meiya.ui.good.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.HotTopicList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.HotTopic;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

public class HotTopicActivity extends BaseActivity {
    @InjectView(R.id.lvList)
    MyListView lvList;

    private HotTopicList mHotTopicList;
    private HotTopicAdapter mHotTopicAdapter;
    private ListController<HotTopic> mAppListController = new ListController<>();

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_hottopic_list);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // This must come before any use of lvList, which stays null until injection.
        ButterKnife.inject(this);
        getBaseTitleBar().setTitleText(R.string.title_hottopic);
        getBaseTitleBar().showDivideLine();
        setPageName("发现页-热门话题-更多");

        mHotTopicList = DataManager.getInstance().getHotTopicList();
        mHotTopicAdapter = new HotTopicAdapter(this);

        mAppListController.setListView(lvList).setList(mHotTopicList).setAdapter(mHotTopicAdapter).start();

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The row is read through the inner list view's getItemAtPosition, so that list
                // view resolves the position instead of the adapter being indexed directly.
                HotTopic hotTopic = (HotTopic) lvList.getListView().getItemAtPosition(position);
                // hotTopic.topic must be non-null here, because its id is read without a check.
                if (hotTopic != null) {
                    TopicablesActivity.start(HotTopicActivity.this, hotTopic.topic.id);
                    StatsTracker.getInstance().trackEvent("click_topic_in_hot_list");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
