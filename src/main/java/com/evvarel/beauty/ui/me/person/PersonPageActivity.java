/*
 * Shows one user's public profile page. It reads the user id from the launching intent, requests
 * the user record and the user's status together, and fills the header, the counters and a two-tab
 * pager from the combined result. The same load runs at start, on pull-to-refresh and after a
 * successful profile edit. Every load's subscription goes into one CompositeSubscription that is
 * cleared in onDestroy. Scrolling the header fades the toolbar title in, and the follow button is
 * shown only when the viewed user isn't the signed-in account.
 */
package com.evvarel.beauty.ui.me.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.NoScrollViewPager;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.me.MeSingleActivity;
import com.evvarel.beauty.ui.me.MePresenter.UserWithStatus;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.meiya.R;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人主页
 */
public class PersonPageActivity extends BaseBugTagActivity {

    @BindView(R.id.tool_bar_person) MyToolBar mToolbarPerson;
    @BindView(R.id.id_view_pager_person) NoScrollViewPager mViewPagerPerson;
    @BindView(R.id.tv_me_UserName) MyUserNameTextView mTvMeHeaderNickname;
    @BindView(R.id.tv_me_followCount) LeftAndRightTextView mTvMeHeaderStar;
    @BindView(R.id.tv_me_fansCount) LeftAndRightTextView mTvMeHeaderFan;
    @BindView(R.id.iv_me_userAvatar) UserAvatarCircleImageView mIvHeaderIcon;
    @BindView(R.id.tv_me_intro) MyTextView mTvMeIntro;
    @BindView(R.id.follow_me) FollowView mFollowMe;
    @BindView(R.id.tv_me_likeCount) LeftAndRightTextView mTvMeHeaderLiked;
    @BindView(R.id.nested_layout_person) MyNestedLayout mNestedLayoutPerson;
    @BindView(R.id.id_tab_layout_person) MyIndicator mTabLayoutPerson;
    @BindView(R.id.ptr_layout_person) MyPtrDefaultLayout mPtrLayoutPerson;

    /**
     * Intent extra key for the viewed user's id; start writes it as a long and init reads it back,
     * falling back to 0 when it is absent.
     */
    public static final String EXTRA_USERID = "extra_userId";

    private ApiService mApiService;
    /**
     * Scroll distance in pixels at which the toolbar title reaches full opacity; init sets it from
     * 150dp.
     */
    private int mMaxScrollY;
    /**
     * Name from the latest successful load, reused as the toolbar title once the header has
     * scrolled far enough.
     */
    private String mUserName;
    /**
     * Collects each profile request so onDestroy can unsubscribe them all at once.
     */
    private CompositeSubscription mSubscription;
    private FrescoImageLoader mFrescoImageLoader;
    /**
     * Built on the first successful load only; it stays null until then, which is how onSuccess
     * tells a first load from a reload.
     */
    private PersonPagerAdapter mPersonPagerAdapter;
    private long mUserId;
    private FollowPresenter mFollowPresenter;

    /**
     * True only between adapter creation and the end of that same onSuccess call, so the first
     * load skips invalidate.
     */
    private boolean mIsFirstLoad = false;
    /**
     * Request code for the account editor; onActivityResult reloads the profile only for this code
     * together with RESULT_OK.
     */
    public static final int TO_MODIFY_ACCOUNT = 101;

    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, PersonPageActivity.class);
        intent.putExtra(EXTRA_USERID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_person_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra yields 0, which is then compared with the signed-in id like any other
        // value.
        mUserId = new BundleParams(getIntent().getExtras()).getLong(EXTRA_USERID, 0);
        boolean isMe = mUserId == AccountManager.getInstance().getUserId();
        //不是我的时候才显示
        mFollowMe.setVisibility(isMe ? View.GONE : View.VISIBLE);
        // onFollowChanged only reports a stats event; any other follow behaviour comes from
        // FollowPresenter itself.
        mFollowPresenter = new FollowPresenter(mFollowMe) {
            @Override protected void onFollowChanged(long followId) {
                StatsTracker.getInstance().trackUserInfoFollowUser();
            }
        };
        mApiService = ApiClient.getInstance().getApi();
        mFrescoImageLoader = new FrescoImageLoader();
        mSubscription = new CompositeSubscription();
        // The load starts before the scroll and refresh listeners below are attached.
        getUserDetails();

        mMaxScrollY = DensityUtils.dpToPx(mActivity, 150);
        mNestedLayoutPerson.setHeaderViewListener(new MyNestedLayout.HeaderViewListener() {
            @Override public void onScrollChanged(int scrollY) {
                // Opacity is scrollY divided by mMaxScrollY, clamped to 0..1. With mMaxScrollY at
                // 300 px, scrollY 150 gives 0.5, scrollY 600 gives 1, and a negative overscroll
                // gives 0.
                float maxScrollY = Math.min(1, ((float) scrollY) / mMaxScrollY);
                float alpha = Math.max(0f, maxScrollY);
                com.nineoldandroids.view.ViewHelper.setAlpha(mToolbarPerson.getTitleTextView(), alpha);
                // Below 0.1 opacity (under 30 px in the example above), the title text is cleared
                // instead of only being faded.
                if (alpha < 0.1) mToolbarPerson.setTitleText("");
                else mToolbarPerson.setTitleText(mUserName);
            }
        });
        mPtrLayoutPerson.setOnRefreshListener(new MyPtrWithRecyclerView.RefreshListener() {
            @Override protected void onRefresh() {
                getUserDetails();
            }

            // Pull-to-refresh is allowed only when the nested layout is at or near its top, with
            // scrollY under 5 px.
            @Override protected boolean canRefresh() {
                return mNestedLayoutPerson.getScrollY() < 5;
            }
        });

        StatsTracker.getInstance().trackUserInfoPage();
        StatsTracker.getInstance().trackPublicUserInfo(mUserId + "");
        mTabLayoutPerson.setPageOnChangedListener(new MyIndicator.PageChangedListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                // Position 0 is reported as tab "1", and every other position is reported as "4".
                String tabName = position == 0 ? "1" : "4";
                StatsTracker.getInstance().trackUserInfoSelectTab(tabName);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override protected void initTitleBar() {
        mToolbarPerson.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override protected void onBackClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests the user and the status and zips them into one UserWithStatus. zip emits only after
     * both requests have emitted, and an error from either ends the stream without reaching
     * onSuccess. Each call adds a new subscription to mSubscription, so repeated refreshes
     * accumulate until onDestroy.
     */
    private void getUserDetails() {
        Observable<User> userRequest = mApiService.getUser(mUserId, 1, 1).compose(ResponseTransformers.unwrapBody());
        Observable<UserStatus> statusRequest = mApiService.getUserStatus(mUserId).compose(ResponseTransformers.unwrapBody());
        Subscription subscription = Observable.zip(userRequest, statusRequest, new Func2<User, UserStatus, UserWithStatus>() {
            @Override public UserWithStatus call(User user, UserStatus userStatus) {
                return new UserWithStatus(user, userStatus);
            }
        }).compose(RxUtils.subscribeIoObserveMain()).subscribe(new ApiSubscriber<UserWithStatus>() {
            @Override public void onSuccess(UserWithStatus response) {
                mUserName = response.user.userName;
                mIvHeaderIcon.loadAvatar(response.user, mFrescoImageLoader);
                mTvMeHeaderNickname.setText(mUserName);
                String biography = response.user.biography;
                mTvMeIntro.setText(biography);
                mTvMeIntro.setVisibility(TextUtils.isEmpty(biography) ? View.GONE : View.VISIBLE);
                UserStatus userStatus = response.status;
                mFollowPresenter.followUser(response.user.followId, mUserId);

                mTvMeHeaderStar.setLeftText(String.valueOf(userStatus.starCount));
                mTvMeHeaderFan.setLeftText(String.valueOf(userStatus.fanCount));
                // The liked count is formatted by UserStatus, while the star and fan counts are
                // shown as plain numbers.
                mTvMeHeaderLiked.setLeftText(userStatus.getLikedCount());

                // The pager is built once, from the user id and the createdTime of this first
                // response. Later reloads keep the same adapter and fragments, so a changed
                // createdTime isn't passed on.
                if (mPersonPagerAdapter == null) {
                    mPersonPagerAdapter = new PersonPagerAdapter(getSupportFragmentManager(), mUserId, response.user.createdTime);
                    mViewPagerPerson.setAdapter(mPersonPagerAdapter);
                    mTabLayoutPerson.setupWithViewPager(mViewPagerPerson);
                    mIsFirstLoad = true;
                    // Registering the adapter as a page listener lets it track the selected page,
                    // which invalidate below relies on.
                    mViewPagerPerson.addOnPageChangeListener(mPersonPagerAdapter);
                }
                // 非首次加载时手动刷新当前页
                if (!mIsFirstLoad) {
                    // On reloads only, the adapter re-notifies the fragment of the currently
                    // selected page.
                    mPersonPagerAdapter.invalidate();
                }
                // The refresh indicator is stopped on success here and on an API error below.
                mPtrLayoutPerson.refreshComplete();
                // Reset so that every later call takes the invalidate path.
                mIsFirstLoad = false;
            }

            @Override public void onApiError(ApiException exception) {
                mPtrLayoutPerson.refreshComplete();
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Avatar clicks open the account editor only on the signed-in user's own page, while the
     * follow and fan counts open the matching list for the viewed user on any page.
     */
    @OnClick({R.id.iv_me_userAvatar, R.id.tv_me_followCount, R.id.tv_me_fansCount})
    public void onViewClicked(View view) {
        //只有自己的主页才能修改个人资料
        switch (view.getId()) {
            case R.id.iv_me_userAvatar:
                if (mUserId == AccountManager.getInstance().getUserId()) {
                    // Started for a result so that onActivityResult can reload the header after an
                    // edit.
                    startActivityForResult(AccountInfoEditActivity.getIntent(mActivity, getString(R.string.account_title), true), TO_MODIFY_ACCOUNT);
                }
                break;
            case R.id.tv_me_followCount:
                MeSingleActivity.start(mActivity, "Follow", getString(R.string.follow), mUserId);
                break;
            case R.id.tv_me_fansCount:
                MeSingleActivity.start(mActivity, "Fans", getString(R.string.fans), mUserId);
                break;
        }
    }

    /**
     * Fixed page label returned to the base activity.
     */
    @Override protected String getUmengPageName() {
        return "我的 - 个人主页";
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_MODIFY_ACCOUNT) {
            getUserDetails();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending loads so their callbacks don't update views after the activity is
        // destroyed.
        mSubscription.clear();
    }

}
