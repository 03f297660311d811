/*
 * Shows the home PGC feed list on a screen of its own, optionally scrolled to a given start
 * position. startAsActivity puts the position into the arguments and opens the fragment through
 * SingleFragmentActivity, and onCreate reads it back. onCreateView connects the list, adapter and
 * ListController and starts the change watcher on the list. onViewCreated sets up the title bar
 * and posts the selection step only when the position is below the adapter's current item count.
 * The watch started in initView is undone in onDestroyView, so the two calls must stay paired.
 */
package com.evvarel.meiya.ui.main.home.morefeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.util.LogUtil;
import cn.talrolor.meiya.common.m.Feed;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;
import com.evvarel.meiya.cmpts.data.list.HomeFeedPgcList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.library.list.ui.MyListView;

public class MoreFeedFragment extends BaseFragment {

    /**
     * Argument key for the start position; onCreate reads it into mPosition, which stays 0 when no
     * arguments are present.
     */
    public static final String EXTRA_SELECT_POSITION = "position";

    MyListView lvList;
    MoreFeedAdapter mAdapter;
    PageApi mPageApi;
    private HomeFeedPgcList mMoreFeedList;

    int mPosition;
    private static final String TAG = "MoreFeedFragment";
    private ListController<Feed> mListController = new ListController<>();

    /**
     * The watcher is built at field init with this fragment, but it only starts watching in
     * initView, once the list exists, and stops when the view is destroyed.
     */
    FeedChangesWatcher mFeedChangesWatcher = new MoreFeedChangesWatcher(this);

    /**
     * Any int is accepted here; onViewCreated skips the selection step for values at or beyond the
     * item count.
     */
    public static void startAsActivity(int selectPosition) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_SELECT_POSITION, selectPosition);

        SingleFragmentActivity.start(APP.getInstance(), MoreFeedFragment.class, args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            mPosition = extras.getInt(EXTRA_SELECT_POSITION);
        }
        mPageApi = new PageApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params on the root of fragment_more_feed are
        // not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_more_feed, null);
        initView(view);
        return view;
    }

    private void initView(View view){
        lvList = (MyListView) view.findViewById(R.id.lvList);
        mAdapter = new MoreFeedAdapter(getActivity());

        mMoreFeedList = DataManager.getInstance().getHomeFeedPgcList();
        mMoreFeedList.setPerPage(30);

        // All three of list, list view and adapter are set on the controller before start is
        // called.
        mListController.setList(mMoreFeedList)
                .setListView(lvList)
                .setAdapter(mAdapter)
                .start();
        mFeedChangesWatcher.watch(mMoreFeedList);

        lvList
                .setOnItemClickListener(new FeedItemClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseTitleBar().setTitleText("更多视频");
        getBaseTitleBar().showBackButton();
        LogUtil.d(TAG,"position = " + mPosition);
        // The count is taken when the view is created, so with 30 items loaded a position of 40 is
        // skipped rather than deferred; a negative position passes this check.
        if(mPosition < lvList.getListView().getAdapter().getCount()){
            LogUtil.d(TAG,"setSelection = " + (mPosition < 0 ? 0 : mPosition));
            // Posting queues the runnable on the list view's message queue, so it runs on the main
            // thread after onViewCreated has returned, not right away.
            lvList.post(new SelectPositionRunnable(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is destroyed, matching the watch call that each new view makes
        // in initView.
        mFeedChangesWatcher.unregister();
    }
}
