/*
 * Shows the talent list with a banner above it. onViewCreated gets the shared TalentList, creates
 * a FollowManager tagged with TAG, places the banner fragment, and then gives the adapter, data
 * and list view to a ListController, which loads them. The fragment listens on EventBus from
 * onCreate to onDestroy: it redraws rows on data changes that come from other sources and
 * auto-refreshes the list on cache-clear or refresh events. Resuming the fragment refreshes the
 * data on every resume except the first.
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
import com.evvarel.meiya.cmpts.data.list.TalentList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Talent;
import com.evvarel.meiya.ui.banner.MyBannerFragment;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class TalentsFragment extends BaseFragment {

    /**
     * Passed to FollowManager and compared with DataChangeEvent.source; events whose source equals
     * it are skipped.
     */
    private static final String TAG = "TalentsFragment";
    @InjectView(R.id.lvList)
    MyListView lvList;

    private ListController<Talent> mListController = new ListController<>();

    private TalentList mTalents;
    private FollowManager mFollowManager;
    private TalentListAdapter mAdapter;
    private MyBannerFragment mMyBannerFragment;

    /**
     * Keeps the first onResume from refreshing right after the load started in onViewCreated.
     */
    private boolean isFirstLoad = true;

    @InjectView(R.id.llBanner)
    LinearLayout llBanner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommends, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTalents = DataManager.getInstance(getActivity()).getTalentList();
        mFollowManager = new FollowManager(getActivity(), TAG);
        initMyBannerFragment();
        initListView();

    }

    private void initListView() {
        // The FollowManager also serves as the follow listener given to each row holder.
        mAdapter = new TalentListAdapter(getActivity(), mFollowManager);

        lvList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onItemClick(this, adapterView, view, position, id);

                // A null item from getItemAtPosition is ignored.
                Talent entity = (Talent) lvList.getListView().getItemAtPosition(position);
                if (entity != null) {
                    if (entity.user == null) {
                        ToastUtils.show("帐号已删除");
                    } else {
                        UserInfoFragment.startAsActivity(getActivity(), entity.userId);
                    }
                }
            }
        });

        // Stops pull-to-refresh from starting while a row's horizontal feed list is being swiped.
        lvList.getPtrLayout().disableWhenHorizontalMove(true);
        mListController.setAdapter(mAdapter);
        mListController.setData(mTalents);
        mListController.setListView(lvList);
        mListController.load();
        mListController.setBannerFragment(mMyBannerFragment);
    }

    private void initMyBannerFragment() {
        // The banner height comes from talents_banner_height, converted to pixels.
        mMyBannerFragment = MyBannerFragment.newInstance(3, ScreenUtils.getDimen(R.dimen.talents_banner_height).toPx());
        mMyBannerFragment.setup(getChildFragmentManager(), R.id.bannerContainer, llBanner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first refresh the list, because the first one follows the initial
        // load.
        if (!isFirstLoad) {
            mListController.refresh();
        }
        isFirstLoad = false;
        // Redraws the rows on every resume, including the first.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the view fields to null; the event handlers below check lvList for that reason,
        // since events still arrive until onDestroy.
        ButterKnife.reset(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter stays null until onViewCreated, and this method may be called before that.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mMyBannerFragment != null) {
            mMyBannerFragment.setBannerVisiable(isVisibleToUser);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so events are delivered even while no view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DataChangeEvent event) {
        // Data changes raised under this fragment's own TAG do not trigger a redraw.
        if (!TAG.equals(event.source)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CacheClearEvent event) {

        if (lvList != null) {
            // lvList is null after onDestroyView, so the refresh is skipped while the view is
            // gone.
            lvList.autoRefresh(false);
        }
    }

    public void onEventMainThread(RefreshEvent event) {

        if (lvList != null) {
            // Same handling as a cache clear: refresh the list only while the view exists.
            lvList.autoRefresh(false);
        }
    }


}
