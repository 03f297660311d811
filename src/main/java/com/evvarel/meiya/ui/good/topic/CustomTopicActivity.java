/*
 * Shows one kind of custom topic list, chosen by an integer type passed in the launching intent
 * under EXTRA_TOPIC_TYPE. initData reads the type, sets the title from it, fetches the matching
 * list from DataManager, and gives the list, the list view and a CommonTopicAdapter to a
 * ListController. Tapping a row opens TopicablesActivity for its topic and records click
 * statistics. The type kept in mType decides which type-specific event sendStats sends.
 */
package com.evvarel.meiya.ui.good.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.CustomTopicList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.log.jlog.util.LogUtils;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

public class CustomTopicActivity extends BaseActivity {

    /**
     * These are the type codes read from EXTRA_TOPIC_TYPE. Code 0 is also the fallback when the
     * extra is missing, and it gives an empty title and no type-specific click event.
     */
    private final int CUSTOM_TYPE_DEFAULT = 0;
    private final int CUSTOM_TYPE_LIKE =  1;
    private final int CUSTOM_TYPE_PLACE = 2;
    private final int CUSTOM_TYPE_EXCELLENT = 5;
    public static final String EXTRA_TOPIC_TYPE = "CUSTOM_TOPIC_TYPE";

    @InjectView(R.id.lvList)
    MyListView lvList;

    CommonTopicAdapter mCustomTopicAdapter;
    private CustomTopicList mCustomTopicList;

    private int mType;

    private ListController<CustomTopic> mAppListController = new ListController<>();

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_topic_list);
    }

    @Override
    protected void initData() {
        // Injection must run first, because lvList is null until it does and it is used below.
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        int type = new BundleReader(bundle).getInt(EXTRA_TOPIC_TYPE, CUSTOM_TYPE_DEFAULT);
        mType = type;
        getBaseTitleBar().setTitleText(getTitleText(type));
        getBaseTitleBar().showDivideLine();
        setPageNameWithTitleBarText();

        mCustomTopicList = DataManager.getInstance().getCustomTopicList(type);
        LogUtils.debug("CustomTopicActivity", String.valueOf(type));

        mCustomTopicAdapter = new CommonTopicAdapter(this);
        // The controller is given its data list, list view and adapter before start() is called on
        // it.
        mAppListController.setList(mCustomTopicList).setListView(lvList).setAdapter(mCustomTopicAdapter).start();

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                CustomTopic item = mCustomTopicAdapter.getItem(i);
                // Rows whose item or topic is null are ignored: no screen opens and no statistics
                // are sent.
                if (item != null && item.topic != null) {
                    TopicablesActivity.start(CustomTopicActivity.this, item.topic.id);
                    sendStats(item.topic.id);
                    // Unlike the type-specific event, this event uses the custom topic's own id,
                    // not the topic id.
                    StatsTracker.getInstance().trackCustomTopicClick(item.id);
                }
            }
        });
    }

    public static void enterActivity(int type, Context context) {
        Intent intent = new Intent(context, CustomTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_TYPE, type);
        context.startActivity(intent);
    }

    public static void start(int type) {
        // The application context is used because no activity is passed in. Starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set below.
        Context context = APP.getInstance().getApplicationContext();
        Intent intent = new Intent(context, CustomTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps a type code to a fixed title. Codes other than 1, 2 and 5, including the default 0,
     * give an empty title.
     */
    private String getTitleText(int type) {
        String titleText = "";
        switch (type) {
            case CUSTOM_TYPE_PLACE:
                titleText = "全球购买地";
                break;
            case CUSTOM_TYPE_LIKE:
                titleText = "Like品牌";
                break;
            case CUSTOM_TYPE_EXCELLENT:
                titleText = "发现好物";
                break;
        }
        return titleText;
    }

    /**
     * Sends the click event for the current mType. For example, mType 2 with topic 88 calls
     * trackBuyPlaceTopicClick("88"); any other type sends nothing.
     */
    final void sendStats(long topicId) {
        switch (mType) {
            case CUSTOM_TYPE_PLACE:
                StatsTracker.getInstance().trackBuyPlaceTopicClick(String.valueOf(topicId));
                break;
            case CUSTOM_TYPE_LIKE:
                StatsTracker.getInstance().trackLikeBrandTopicClick(String.valueOf(topicId));
                break;
            case CUSTOM_TYPE_EXCELLENT:
                StatsTracker.getInstance().trackDiscoverGoodsTopicClick(String.valueOf(topicId));
                break;
            default:break;
        }
    }

}
