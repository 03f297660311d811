/*
 * Shows the contributors list with a banner header. onViewCreated fetches the shared contribution
 * list from DataManager, builds the banner fragment, then hands the adapter, data, list view and
 * header to a ListController before loading. A FollowManager named with TAG serves as the rows'
 * follow listener. Follow changes from other sources only redraw rows, while cache-clear and
 * refresh events start an auto refresh. EventBus registration spans onCreate to onDestroy, longer
 * than the view, so handlers that touch lvList check it for null.
 */
package com.evvarel.meiya.ui.talents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.list.ContributionList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.banner.MyBannerFragment;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

import de.greenrobot.event.EventBus;

//投稿人fragment

public class ContributionsFragment extends BaseFragment {

    private static final String TAG = "ContributionsFragment";

    @InjectView(R.id.lvList)
    MyListView lvList;
    @InjectView(R.id.llBanner)
    LinearLayout llBanner;
    /**
     * Shared list obtained from DataManager; the ListController loads and refreshes it.
     */
    private ContributionList mContributions;
    private FollowManager mFollowManager;
    private ContributionsAdapter mAdapter;
    private ListController<User> mListController = new ListController<>();

    private MyBannerFragment mMyBannerFragment;

    /**
     * True until the first onResume, which follows the initial load started in initListView.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contributions, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContributions = DataManager.getInstance(getActivity()).getContributions();
        // TAG is passed on as this screen's name; the DataChangeEvent handler skips events whose
        // source equals the same TAG.
        mFollowManager = new FollowManager(getActivity(), TAG);
        // The banner must exist before initListView, which sets it as the list header.
        initMyBannerFragment();
        initListView();

    }

    private void initMyBannerFragment() {
        int viewHeight = ScreenUtils.getDimen(R.dimen.talents_banner_height).toPx();
        mMyBannerFragment = MyBannerFragment.newInstance(128, viewHeight);
        mMyBannerFragment.setup(getChildFragmentManager(), R.id.bannerContainer, llBanner);

    }

    private void initListView() {
        mAdapter = new ContributionsAdapter(getActivity(), mFollowManager);
        lvList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // getItemAtPosition on the ListView, rather than the adapter, takes header rows
                // into account; a null item opens nothing.
                User user = (User) lvList.getListView().getItemAtPosition(position);
                if (user != null) {
                    UserInfoFragment.startAsActivity(getActivity(), user.id);

                }

            }
        });
        lvList.getPtrLayout().disableWhenHorizontalMove(true); //防止水平滚动冲突
        // Adapter, data, list view and header are all set before load() is called.
        mListController.setAdapter(mAdapter);
        mListController.setData(mContributions);
        mListController.setListView(lvList);
        mListController.setHeader(mMyBannerFragment);
        mListController.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips refresh since load() has just run; each later return to the
        // fragment refreshes the list.
        if (!isFirstLoad) {
            mListController.refresh();

        } else {
            isFirstLoad = false;
        }
        mAdapter.notifyDataSetChanged(); //每次活动fragment都需要刷新

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint may arrive before onViewCreated has created the adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, outliving the view between onDestroyView
        // and a new onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DataChangeEvent event) {
        // Redraws rows for changes reported by other screens; events sent with this fragment's TAG
        // are ignored.
        if (!TAG.equals(event.source)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CacheClearEvent event) {
        // lvList is null after ButterKnife.reset in onDestroyView while the fragment is still
        // registered.
        if (lvList != null) {
            lvList.autoRefresh(false);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (lvList != null) {
            lvList.autoRefresh(false);
        }
    }

}
