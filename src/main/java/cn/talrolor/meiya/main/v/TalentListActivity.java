/*
 * Shows a pull-to-refresh list of talents with a banner header above it. The talent list is
 * observed: on every change the observer hides the loading panel, ends the refresh and load-more
 * states, marks the list finished once fully loaded, and redraws the adapter. Pulling down
 * refreshes both the talents and the banners, and pulling up loads the next page. The banner
 * fragment's result decides whether the header is expanded or collapsed. Tapping a row opens that
 * user's profile.
 */
package cn.talrolor.meiya.main.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.base.BaseFragmentActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import com.evvarel.meiya.view.PtrListView;
import cn.talrolor.meiya.banner.MyBannerFragment;
import cn.talrolor.meiya.banner.MyBannerLoadListener;
import cn.talrolor.meiya.common.m.Banner;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.data.list.TalentList;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.main.TalentListAdapter;
import cn.talrolor.meiya.user.info.UserInfoFragment;

import in.syvatia.widget.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TalentListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    PtrListView lvTalents;
    LinearLayout llLoading;

    private TalentListAdapter mAdapter;

    TalentList mTalents;

    private View vBannerHeader;
    FollowManager mFollowManager;
    private MyBannerFragment mMyBannerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_list);
        ButterKnife.inject(this);

        setTitleText(R.string.hotTalent);
        showDivideLineBelowActionBar();

        // Taken from the data manager rather than created here; the observer, the adapter and the
        // refresh handlers below all work on this same object.
        mTalents = MeiyaDataManager.getInstance(this).getTalentList();

        mFollowManager = new FollowManager(this);

        // The header is added before the adapter is set, because ListView on older platform
        // versions rejects addHeaderView after setAdapter.
        initHeader();
        initListView();

        initMyBannerFragment();

        // Skips the loading panel when the list already holds a load; otherwise the panel stays
        // until the first observer update.
        if (mTalents.isEverLoaded()) {
            llLoading.setVisibility(View.GONE);
        }

        addUiObserver(mTalents, new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                llLoading.setVisibility(View.GONE);
                if (mTalents.isLoadComplete()) {
                    lvTalents.setFinished(true);
                }
                lvTalents.setRefreshingComplete();
                lvTalents.setLoadingMoreFinished();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initHeader() {
        // Inflated with the list as parent but not attached, so the header gets list layout params
        // that showBannerHeader and hideBannerHeader later resize.
        vBannerHeader = LayoutInflater.from(getBaseContext()).
                inflate(R.layout.header_banner, lvTalents.getListView(), false);
        lvTalents.getListView().addHeaderView(vBannerHeader);
    }

    private void initListView() {
        mAdapter = new TalentListAdapter(this, mFollowManager);
        mAdapter.setItems(mTalents);
        lvTalents.getListView().setAdapter(mAdapter);
        lvTalents.getListView().setOnItemClickListener(this);
        lvTalents.setListViewHandler(new PtrListView.PtrListViewHandler() {
            @Override
            public void onLoadMore() {
                mTalents.loadMoreFromServer();
            }

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        lvTalents.getPtrLayout().setEnabled(true);
    }

    private void initMyBannerFragment() {
        mMyBannerFragment = MyBannerFragment.newInstance(
                3,
                ViewSize.fromDimenRes(R.dimen.banner_height).getPixels());
        mMyBannerFragment.setMyBannerLoadListener(new MyBannerLoadListener() {
            @Override
            public void onBannerFetched(List<Banner> data) {
                if (data == null || data.isEmpty()) {
                    hideBannerHeader();
                } else {
                    showBannerHeader();
                }
            }

            @Override
            public void onFetchBannerFailed(HttpException error) {
                hideBannerHeader();
            }
        });

        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // the transaction is not kept on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mMyBannerFragment)
                .commitAllowingStateLoss();
    }

    void showBannerHeader() {
        vBannerHeader.getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
        vBannerHeader.invalidate();
        vBannerHeader.requestLayout();
    }

    void hideBannerHeader() {
        // Collapses the header to one pixel high instead of removing it from the list.
        vBannerHeader.getLayoutParams().height = 1;
        vBannerHeader.invalidate();
        vBannerHeader.requestLayout();
    }

    private void refresh() {
        mTalents.refreshFromServer();
        mMyBannerFragment.refreshBanners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count the banner header, so the header count is subtracted. With one
        // header, tapping position 1 gives adapter index 0, and tapping the header gives -1; the
        // null check below skips the launch when no item comes back.
        position = position - lvTalents.getListView().getHeaderViewsCount();
        Talent talent = mAdapter.getItem(position);
        if (talent != null) {
            UserInfoFragment.startAsActivity(this, talent.userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the list to check its cache on every return to the screen, then redraws the rows
        // with the adapter's current data.
        mTalents.checkCacheStatus();
        mAdapter.notifyDataSetChanged();
    }
}
