/*
 * Shows the likes list for one user id. start() puts the id into an Intent, and onBaseCreate reads
 * it back, fetches that user's LikeFavoriteList from DataManager, registers a LikeListObserver on
 * it and hands it to a ListController that wires the list view, adapter and refresh. The order in
 * onBaseCreate matters: the id must be read before the list is fetched, and both the list view and
 * the data list must exist before the controller is built. Tapping a row opens the liker's profile
 * when that user is present and not deleted, and shows a toast otherwise.
 */
package com.evvarel.meiya.ui.notification.like;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.LikeFavoriteList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.LikeFavorite;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.EmptyViewHelper;

/**
 * 点赞我的列表
 */
public class LikeListActivity extends BaseActivity {
    private static final String EXTRA_ID = "";

    MyListView lvList;

    LikeFavoriteList mLikeList;

    /**
     * Created with the activity and configured once, in setupListView.
     */
    private ListController<LikeFavorite> mListController = new ListController<>();


    /**
     * 启动点赞列表页面
     */
    public static void start(final int id) {
        // The context is the application object, not an activity, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity from it.
        Intent intent = new Intent(APP.getInstance(), LikeListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ID, id);
        APP.getInstance().startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_list_with_null);
        getBaseTitleBar().setTitleText("");
        getBaseTitleBar().showDivideLine();
        setPageNameWithTitleBarText();
        initUserId();
        lvList = (MyListView) this.findViewById(R.id.lvList);
        // Must run after lvList is looked up, since it attaches the helper to lvList's empty view.
        setupListEmpty();
        initLikeList();
        setupListView();
    }

    private void setupListView() {
        mListController
                .setListView(lvList)
                .setAdapter(new LikeListAdapter(this))
                .setDataList(mLikeList)
                .setRefreshEnabled(true)
                .build();

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Taps at a position equal to or past the data list's size are ignored, as is a
                // null item.
                if (mLikeList != null && i < mLikeList.size()) {
                    LikeFavorite lf = (LikeFavorite) lvList.getListView().getItemAtPosition(i);
                    if (lf != null) {
                        if (lf.user != null && (lf.user != null && !lf.user.isDeleted())) {
                            // Opens the profile by lf.userId, not by an id taken from lf.user.
                            UserInfoFragment.startAsActivity(LikeListActivity.this, lf.userId);
                        } else {
                            ToastUtils.showToast("");
                        }
                    }
                }
            }
        });
    }

    private void initLikeList() {
        // Relies on initUserId having run; when the Intent had no id extra the id is 0.
        mLikeList = DataManager.getInstance(this).getLikeFavoriteList(mUserId);
        // Registered through addUiObserver so the observer is tied to this activity.
        addUiObserver(mLikeList, new LikeListObserver(this));
    }

    private void setupListEmpty() {
        String nullTitle = getResources().getString(R.string.new_like_null_1);
        String nullDesc = getResources().getString(R.string.new_like_null_2);
        EmptyViewHelper emptyViewHelper = new EmptyViewHelper();
        emptyViewHelper.attach(lvList.getEmpty());
        emptyViewHelper.setContent(false, nullTitle, nullDesc);
    }

    private int mUserId;

    private void initUserId() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields the default 0.
            mUserId = intent.getIntExtra(EXTRA_ID, 0);
        }
    }
}
