/*
 * Screen listing the tutorials of one category. start packs id, title and type into the intent;
 * onBaseCreate reads them back, sets the title bar, then wires a list controller that loads
 * tutorials from a service chosen by type. Tapping a row opens that tutorial's detail screen.
 */
package com.evvarel.meiya.ui.tutorial.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;
import com.evvarel.meiya.utils.StringUtils;

public class TutorialListActivity extends BaseActivity {

    private static final String TAG = "TutorialListActivity";

    public static final String EXTRA_CATEGORY_TYPE = "type";
    public static final String EXTRA_CATEGORY_ID = "id";
    public static final String EXTRA_CATEGORY_NAME = "title";

    private int mId;
    private String mName;
    private String mType;
    private FollowManager mFollowManager;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_list);

        // Extras must be read first, because the title and list steps use mName, mId and mType.
        initExtras();
        setupTitle();
        setupList();
    }

    private void setupTitle() {
        getBaseTitleBar().setTitleText(mName);
        getBaseTitleBar().showDivideLine();
        setPageNameWithTitleBarText();
    }

    private void setupList() {
        MeiyaPageListWithApiService service;
        // Only the exact, case-sensitive type "hot" selects getHotList; null, empty or any other
        // value such as "Hot" falls back to getList.
        if (StringUtils.isEmpty(mType) || !mType.equals("hot")) {
            service = DataManager.getInstance().getList(mId);
        } else {
            service = DataManager.getInstance().getHotList(mId);
        }
        // One FollowManager is shared by every row, since the adapter receives it as the listener
        // for follow buttons.
        mFollowManager = new FollowManager(this, TAG);
        final TutorialListAdapter adapter = new TutorialListAdapter(this, mFollowManager);
        MyListView listView = (MyListView) findViewById(R.id.lvList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before the tap is handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                final Tutorial item = adapter.getItem(position);
                if (item != null) {
                    // The id is passed as text, e.g. 57 becomes "57"; a null item leaves the tap
                    // without effect.
                    TutorialDetailActivity.start(TutorialListActivity.this, "" + item.id);
                }
            }
        });
        new ListController<Tutorial>()
                .setAdapter(adapter)
                .setService(service)
                .setView(listView)
                .start();
    }

    public static void start(Context context, String id, String title, String type) {
        Intent intent = new Intent(context, TutorialListActivity.class);
        // NEW_TASK lets start be called with a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id goes in as a String while initExtras reads it through BundleReader.getInt,
        // falling back to -1.
        intent.putExtra(EXTRA_CATEGORY_ID, id);
        intent.putExtra(EXTRA_CATEGORY_NAME, title);
        intent.putExtra(EXTRA_CATEGORY_TYPE, type);
        context.startActivity(intent);
    }


    private void initExtras() {
        BundleReader reader = new BundleReader(getIntent().getExtras());
        mId = reader.getInt(EXTRA_CATEGORY_ID, -1);
        mName = reader.getString(EXTRA_CATEGORY_NAME);
        mType = reader.getString(EXTRA_CATEGORY_TYPE);
        Logger2.debug(TAG, "handle " + mType);
    }
}
