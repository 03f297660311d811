/*
 * Hosts one fragment chosen by a type string from the intent, under a toolbar whose title also
 * comes from the intent. The start helpers pack the type, the title and optionally a user id into
 * extras. init reads them, builds the fragment with initFragment, and adds it to the container
 * only on a fresh start.
 */
package com.evvarel.beauty.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.me.answer.QuestionAnswerFragment;
import com.evvarel.beauty.ui.me.fans.FansFragment;
import com.evvarel.beauty.ui.me.favorite.FavoriteFragment;
import com.evvarel.beauty.ui.me.follow.FollowFragment;
import com.evvarel.beauty.ui.me.good.GoodFragment;
import com.evvarel.beauty.ui.me.like.LikeFragment;
import com.evvarel.beauty.ui.me.purchase.PurchaseHistoryFragment;
import com.evvarel.beauty.ui.me.video.TutorialFragment;
import com.evvarel.meiya.R;

public class MeSingleActivity extends BaseBugTagActivity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_USERID = "extra_userid";
    @BindView(R.id.tool_bar_me_single)
    MyToolBar mToolBarMeSingle;

    private String mType;
    private String mTitle;
    private Fragment mFragment;
    private FragmentManager mFragmentManager;
    private long mUserId;

    /**
     * Opens the screen for a given user; that id is passed to the fragment for every type except
     * purchase.
     */
    public static void start(Context context, String type, String title, long userId) {
        Intent intent = new Intent(context, MeSingleActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USERID, userId);
        context.startActivity(intent);
    }

    /**
     * Omits the user id, so init falls back to AccountManager's current user id.
     */
    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, MeSingleActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_me_single;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The account id is read first only to serve as the default. getLongExtra returns it when
        // EXTRA_USERID is absent, as after the three-argument start.
        mUserId = AccountManager.getInstance().getUserId();
        mUserId = getIntent().getLongExtra(EXTRA_USERID,mUserId);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mFragmentManager = getSupportFragmentManager();
        // Runs on every creation, including recreation, so mType must be non-null or the first
        // equals call throws NullPointerException.
        initFragment(mType);
        // On recreation the FragmentManager restores the fragment added earlier, so adding again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(mFragmentManager, mFragment, R.id.ll_me_single_container);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mToolBarMeSingle.setTitleText(mTitle);
        mToolBarMeSingle.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                super.onBackClick(v);
                mActivity.finish();
            }
        });
    }

    /**
     * Matching is exact and case-sensitive: "purchase" is lower-case while the other types are
     * capitalized. The checks are separate ifs, but the strings are distinct, so at most one
     * assigns mFragment.
     */
    private void initFragment(String type) {
        if (type.equals("Tutorial")) {
            mFragment = new TutorialFragment(mUserId);
        }
        if (type.equals("Question")) {
            mFragment = new QuestionAnswerFragment(mUserId);
        }

        if (type.equals("Favorite")) {
            mFragment = new FavoriteFragment(mUserId);
        }

        if (type.equals("Like")) {
            mFragment = new LikeFragment(mUserId);
        }

        if (type.equals("Follow")) {
            mFragment = new FollowFragment(mUserId);
        }

        if (type.equals("Fans")) {
            mFragment = new FansFragment(mUserId);
        }

        if (type.equals("purchase")) {
            // Built without mUserId, so a user id passed in the intent has no effect for this
            // type.
            mFragment = new PurchaseHistoryFragment();
        }

        if (type.equals("Good")) {
            mFragment = new GoodFragment(mUserId);
        }
    }

}
