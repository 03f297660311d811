/*
 * Shows the weekly hot goods in the same two-column staggered list screen as its parent. It reuses
 * the parent's layout, view lookup, watcher registration and teardown, and changes only the title,
 * the click and scroll listeners, and the data source. initData sets the title and then calls
 * createAdapter, which binds the hot list to the inherited controller and gives the same list to
 * the inherited change watcher.
 */
package com.evvarel.meiya.ui.good.list;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.HotGoodList;
import com.evvarel.meiya.ui.good.discover.EssenceGoodRvAdapter;

public class HotGoodListActivity extends NewGoodListActivity {


    /**
     * Started from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to work.
     */
    public static void startHotList() {
        Intent intent = new Intent(APP.getInstance(), HotGoodListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.getInstance().startActivity(intent);
    }

    HotGoodList mHotGoodList;
    @Override
    protected void initData() {
        getBaseTitleBar().setTitleText("本周热门");
        setPageNameWithTitleBarText();
        createAdapter();
    }

    /**
     * This override replaces the parent's method completely, so nothing from the parent's version
     * runs; it repeats the layout setup with hot-specific listeners.
     */
    @Override
    protected void createAdapter() {
        //StaggeredGirdLayoutmanager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        myRvNewGoods.setLayoutManager(manager);
        mEssenceGoodRvAdapter = new EssenceGoodRvAdapter(HotGoodListActivity.this);
        mEssenceGoodRvAdapter.setOnItemClickListener(new HotGoodItemClickListener(this));
        // ScrollListener
        myRvNewGoods.addMyRecyclerViewScrollListener(new HotGoodScrollListener(this, manager));
        mHotGoodList = DataManager.getInstance(getApplicationContext()).getHotGoodList();
        mRecycleViewController.
        setMeiyaList(mHotGoodList).
                setRecyclerView(myRvNewGoods).
                setAdapter(mEssenceGoodRvAdapter).
                enableLoadFromCache().
                start();
        // Gets the same list instance the controller displays, so the inherited watcher,
        // registered in onBaseCreate, follows the hot list instead of the new-goods list.
        mChangesWatcher.setData(mHotGoodList);

    }
}
