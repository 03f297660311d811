/*
 * Hosts two pages, talents and contributions, in a view pager kept in step with a two-button radio
 * group. Selecting a page checks the matching button and runs the page-start hook on that
 * fragment. Checking a button moves the pager and, for contributions, records a stats event. An
 * optional intent extra picks the starting tab, and static start methods launch the screen from
 * the application context. Pausing reports page stats when enabled, and resuming reruns the
 * page-start hook for the visible page.
 */
package com.evvarel.meiya.ui.talents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.commons.ui.adapters.FragmentArrayAdapter;
import com.evvarel.meiya.view.CustomViewPager;

public class RecommendsActivity extends BaseFragmentActivity {

    public int mIndexTalentContribution = -1;//记录是达人榜还是投稿人
    //定义两个静态常量
    public static final int INDEX_TALENTS = 0;
    public static final int INDEX_CONTRIBUTION = 1;
    /**
     * Intent key for the starting tab; written by start(int) and read in onBaseCreate.
     */
    public static final String EXTRA_INDEX = "talent_contribution";

    @InjectView(R.id.vpContent)
    CustomViewPager vpContent;
    @InjectView(R.id.rgTitles)
    RadioGroup rgTitles;
    @InjectView(R.id.ivGraySearch)
    ImageView ivGraySearch;
    FragmentArrayAdapter mAdapter;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_recommends);
        ButterKnife.inject(this);
        showDivideLineBelowActionBar();
        // -1 when no index was passed, as with start() called without arguments.
        mIndexTalentContribution = getIntent().getIntExtra(EXTRA_INDEX, -1);

        mAdapter = new FragmentArrayAdapter(getSupportFragmentManager());
        // Page order must match INDEX_TALENTS (0) and INDEX_CONTRIBUTION (1), the positions both
        // listeners use.
        mAdapter.add(new TalentsFragment(), new ContributionsFragment());
        vpContent.setAdapter(mAdapter);

        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than INDEX_TALENTS maps to the contribution button. Checking
                // it fires the radio listener, which sets the pager to the page already shown.
                rgTitles.check(position == INDEX_TALENTS ? R.id.rbTalents : R.id.rbContribution);
                BaseFragment.checkAndInvokeOnPageStart(mAdapter.getItem(position));
            }
        });

        rgTitles.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == R.id.rbTalents) {
                    vpContent.setCurrentItem(INDEX_TALENTS);
                } else if (checkedId == R.id.rbContribution) {
                    vpContent.setCurrentItem(INDEX_CONTRIBUTION);
                    // Logged each time the contribution button becomes checked, including through
                    // a swipe or the intent extra.
                    StatsTracker.getInstance().trackContributionsTab();
                }
            }
        });

        // Goes through the radio group so its listener moves the pager; e.g. index 1 checks
        // rbContribution, then setCurrentItem(1). Any value other than 0 and -1 also picks
        // contributions.
        if(mIndexTalentContribution !=-1){
            rgTitles.check(mIndexTalentContribution==INDEX_TALENTS ? R.id.rbTalents : R.id.rbContribution);
        }

        ivGraySearch.setOnClickListener(new SearchClickListener(this));

        setPageName(getResources().getString(R.string.umeng_pages_title_recommends));

    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance().trackPage(this, getResources().getString(R.string.umeng_pages_title_recommends), 0, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stats are reported only while enabled in AppConfig.
        if (AppConfig.getInstance().isStatsEnabled()) {
            PageStats.getInstance().report();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageSelected only fires on a page change, so on return to the activity the page-start
        // hook is rerun here for the current page.
        if (mAdapter != null && vpContent != null) {
            BaseFragment.checkAndInvokeOnPageStart(mAdapter.getItem(vpContent.getCurrentItem()));
        }
    }

    public static void start() {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), RecommendsActivity.class);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Same as start(), plus the tab index stored under EXTRA_INDEX.
     */
    public static void start(int index) {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), RecommendsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_INDEX, index);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }
}
