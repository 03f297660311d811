/*
 * Hosts a two-column staggered RecyclerView of the newest shared goods and serves as the base for
 * the hot-goods screen. onBaseCreate inflates the layout and registers the change watcher, and
 * initView finds the list view. initData sets the title and calls createAdapter, which wires the
 * layout manager, adapter, listeners and data list into MyRecycleViewController and then starts
 * it. The watcher is unregistered in onDestroy, and updateListData redraws the adapter's items.
 */
package com.evvarel.meiya.ui.good.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.NewGoodList;
import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;
import com.evvarel.meiya.library.list.MyRecycleViewController;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.discover.EssenceGoodRvAdapter;

public class NewGoodListActivity extends BaseActivity {

    public static void startNewList() {
        Intent intent = new Intent(APP.getInstance(), NewGoodListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.getInstance().startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_good_list_my_listview);
        // Paired with unregister in onDestroy; subclasses inherit both calls, so each screen
        // registers and releases its watcher exactly once.
        mChangesWatcher.register();
    }
    /**
     * Field initializers such as this one and the watcher run at construction, before any
     * lifecycle callback, so both are ready when onBaseCreate and createAdapter use them.
     */
    protected MyRecycleViewController<Good> mRecycleViewController = new MyRecycleViewController<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChangesWatcher.unregister();
    }

    protected EssenceGoodRvAdapter mEssenceGoodRvAdapter;

    @Override
    protected void initView() {
        getBaseTitleBar().showDivideLine();
        myRvNewGoods = (MyRecyclerView) findViewById(R.id.myRvNewGoods);
    }

    @Override
    protected void initData() {
        getBaseTitleBar().setTitleText("最新分享");
        setPageNameWithTitleBarText();
        createAdapter();
    }

    protected ChangeWatcher mChangesWatcher = new NewGoodListWatcher(this);
    protected MyRecyclerView myRvNewGoods;
    /**
     * Dereferences myRvNewGoods straight away, so initView must already have assigned it.
     */
    protected void createAdapter() {
        //StaggeredGirdLayoutmanager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between the two columns to close
        // gaps while scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        myRvNewGoods.setLayoutManager(manager);
        mEssenceGoodRvAdapter = new EssenceGoodRvAdapter(NewGoodListActivity.this);
        mEssenceGoodRvAdapter.setOnItemClickListener(new NewGoodItemClickListener(this));
        // ScrollListener
        myRvNewGoods.addMyRecyclerViewScrollListener(new NewGoodScrollListener(this, manager));
        mGoodList = DataManager.getInstance(getApplicationContext()).getNewGoodList();
        // start() comes last in the chain, so the controller starts with the list, view, adapter
        // and cache loading already set.
        mRecycleViewController.
                setMeiyaList(mGoodList).
                setRecyclerView(myRvNewGoods).
                setAdapter(mEssenceGoodRvAdapter).
                enableLoadFromCache().
                start();
        // The watcher gets the same list object the controller shows, so the changes it tracks
        // apply to the visible data.
        mChangesWatcher.setData(mGoodList);
    }
    NewGoodList mGoodList;
    /**
     * The null check covers calls made before createAdapter has created the adapter;
     * notifyDataSetChanged redraws every item.
     */
    final void updateListData() {
        if(mEssenceGoodRvAdapter != null)
            mEssenceGoodRvAdapter.notifyDataSetChanged();
    }
}
