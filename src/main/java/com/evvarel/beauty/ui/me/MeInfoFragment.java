/*
 * Shows the signed-in user's profile summary, counters and entry rows, and sends taps to the
 * matching screens. init creates a MePresenter for this view; mPresenter is assigned only in
 * setPresenter, which also starts a load, and later loads run on becoming visible and on resume
 * when logged in. Results come back through showUserInfo, showUserStatus and showOrderCoupon,
 * which fill texts and hide rows whose value is empty. Taps are wired both by listeners in
 * initView and through the annotated onViewClicked switch, and page-analytics start and end calls
 * are paired in onResume and onPause.
 */
package com.evvarel.beauty.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.UserOrderCoupon;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.follow.FollowFeedActivity;
import com.evvarel.beauty.ui.main.ViewPagerBaseFragment;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.me.settings.SettingsActivity;
import com.evvarel.beauty.ui.message.MessageActivity;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.beauty.ui.user.balance.BalanceActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

public class MeInfoFragment extends ViewPagerBaseFragment implements MeContract.View {

    /**
     * The same constant goes to onPageStart in onResume and onPageEnd in onPause, so both calls
     * name one page.
     */
    private static final String UMENG_PAGE_NAME_ME = "我的";

    @BindView(R.id.tv_me_person)
    MyTextView mTvMePerson;

    @BindView(R.id.iv_me_setting)
    MyImageView ivMeSetting;
    @BindView(R.id.iv_me_userAvatar)
    UserAvatarCircleImageView ivMeUserAvatar;
    @BindView(R.id.rl_me_purchase)
    RelativeLayout mRlMePurchase;
    @BindView(R.id.tv_me_purchase)
    MyTextView mTvMePurchase;
    @BindView(R.id.tv_me_favorite)
    MyTextView mTvMeFavorite;
    @BindView(R.id.tv_me_like)
    MyTextView mTvMeLike;
    @BindView(R.id.tv_me_money)
    MyTextView mTvMeMoney;
    @BindView(R.id.tv_me_orders)
    MyTextView mTvMeOrders;
    @BindView(R.id.rl_me_orders)
    RelativeLayout mRlMeOrders;
    @BindView(R.id.tv_me_coupon)
    MyTextView mTvMeCoupon;
    @BindView(R.id.rl_me_coupon)
    RelativeLayout mRlMeCoupon;
    @BindView(R.id.tv_me_UserName)
    MyUserNameTextView tvMeUserName;
    @BindView(R.id.tv_me_intro)
    MyTextView tvMeIntro;
    @BindView(R.id.tv_me_followCount)
    LeftAndRightTextView tvMeFollowCount;
    @BindView(R.id.tv_me_fansCount)
    LeftAndRightTextView tvMeFansCount;
    @BindView(R.id.tv_me_help)
    MyTextView mTvMeHelp;
    @BindView(R.id.rl_me_like)
    RelativeLayout mRlMeLike;

    @BindView(R.id.tv_me_tutorial)
    MyTextView mTvMeTutorial;
    @BindView(R.id.rl_me_tutorial)
    RelativeLayout mRlMeTutorial;

    @BindView(R.id.tv_me_good)
    MyTextView mTvMeGood;
    @BindView(R.id.rl_me_good)
    RelativeLayout mRlMeGood;

    @BindView(R.id.tv_me_answer)
    MyTextView mTvMeAnswer;
    @BindView(R.id.rl_me_answer)
    RelativeLayout mRlMeAnswer;

    @BindView(R.id.rl_me_trial)
    RelativeLayout rlMeTrial;
    @BindView(R.id.tv_me_likeCount)
    LeftAndRightTextView tvMeLikeCount;
    @BindView(R.id.tv_me_msg)
    MyImageView tvMeMsg;
    @BindView(R.id.tv_me_msgCount)
    MyTextView tvMeMsgCount;

    /**
     * Badge on the follow row; showUserStatus shows it when newFollowUpdate is positive, and
     * tapping the row hides it.
     */
    @BindView(R.id.view_follow_badger)
    View viewFollowBadger;
    @BindView(R.id.rl_me_follow)
    RelativeLayout tvMeFollow;

    /**
     * Assigned only in setPresenter; onResume guards against it still being null.
     */
    private MeContract.Presenter mPresenter;
    private FrescoImageLoader mFrescoImageLoader;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_me_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter object is not kept here; this fragment's reference to it arrives through
        // setPresenter.
        new MePresenter(this);
        mFrescoImageLoader = new FrescoImageLoader();
        initView();
    }

    private void initView() {
        // The follow and trial rows use plain click listeners, while the message, settings,
        // follow-count and fans-count views use SafeClickListener's onSingleClick.
        tvMeFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FollowFeedActivity.class));
                viewFollowBadger.setVisibility(View.GONE);//将角标签除了
            }
        });

        rlMeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), H5PackageManager.getInstance().getTrialsUrl(), "试用列表");
                StatsTracker.getInstance().trackMeTrialClick();
            }
        });

        //点击消息提醒
        tvMeMsg.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mPresenter.openMessages();
            }
        });

        //设置
        ivMeSetting.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                toActivity(SettingsActivity.class);
                StatsTracker.getInstance().trackUserInfoSettingClick();
            }
        });

        //关注
        tvMeFollowCount.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // MeSingleActivity receives a key string and a title; this row passes "Follow",
                // the fans row "Fans".
                MeSingleActivity.start(mActivity, "Follow", getString(R.string.follow));
                StatsTracker.getInstance().trackMeFollowClick();
            }
        });

        //粉丝
        tvMeFansCount.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                MeSingleActivity.start(mActivity, "Fans", getString(R.string.fans));
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Reloads each time the page becomes visible; a change to hidden does nothing.
        if (isVisible) {
            mPresenter.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads only for a logged-in user and only once the presenter is set, so a resume
        // before setPresenter skips the load.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (mPresenter != null) {
                mPresenter.loadData();
            }
        }
        // Page tracking starts whether or not the user is logged in.
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_ME);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_ME);
    }


    @Override
    public void setPresenter(MeContract.Presenter presenter) {
        mPresenter = presenter;
        // Setting the presenter loads data at once; with the visibility and resume paths, loadData
        // can run several times in a row.
        mPresenter.loadData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped when the view is torn down, after the superclass handling.
        mPresenter.onStop();
    }


    @Override
    public void showUserInfo(MePresenter.UserWithStatus userWithStatus) {
        //显示用户详情,包括头像等等
        ivMeUserAvatar.loadAvatar(userWithStatus.user, mFrescoImageLoader);
        tvMeUserName.setUser(userWithStatus.user);
        String intro = userWithStatus.user.biography;
        tvMeIntro.setText(intro);
        // The intro line is hidden when the biography is null or empty, e.g. an empty string gives
        // GONE.
        tvMeIntro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
        // showUserStatus is also a contract method in its own right, so status can be redrawn
        // without the user part.
        showUserStatus(userWithStatus.status);
    }

    @Override
    public void showUserStatus(UserStatus userStatus) {
        // The unread count shows only when newMsgCount is above zero; 0 or a negative value hides
        // it, and its text comes from getNewMsgCount().
        if (userStatus.newMsgCount > 0) {
            tvMeMsgCount.setVisibility(View.VISIBLE);
            tvMeMsgCount.setText(userStatus.getNewMsgCount());
        } else {
            tvMeMsgCount.setVisibility(View.GONE);
        }

        // Follow and fan counts are raw numbers turned into text, so 0 shows as "0" and never
        // hides anything.
        tvMeFollowCount.setLeftText(String.valueOf(userStatus.starCount));
        tvMeFansCount.setLeftText(String.valueOf(userStatus.fanCount));
        tvMeLikeCount.setLeftText(userStatus.getLikedCount());
        mTvMeTutorial.setText(userStatus.getTutorialCount());
        // Tutorial, good, answer and purchase rows share one rule: TextUtils.isEmpty treats null
        // and "" alike, so either hides the row and any other string shows it.
        mRlMeTutorial.setVisibility(TextUtils.isEmpty(userStatus.getTutorialCount()) ? View.GONE : View.VISIBLE);
        mTvMeGood.setText(userStatus.getGoodCount());
        mRlMeGood.setVisibility(TextUtils.isEmpty(userStatus.getGoodCount()) ? View.GONE : View.VISIBLE);
        mTvMeAnswer.setText(userStatus.getAnswerCount());
        mRlMeAnswer.setVisibility(TextUtils.isEmpty(userStatus.getAnswerCount()) ? View.GONE : View.VISIBLE);
        // Favorite, like and money texts are set without changing their rows' visibility.
        mTvMeFavorite.setText(userStatus.getFavoriteCount());
        mTvMeLike.setText(userStatus.getLikeCount());
        mTvMeMoney.setText(userStatus.getMoney());
        mTvMePurchase.setText(userStatus.getChannelBuyCount());
        mRlMePurchase.setVisibility(TextUtils.isEmpty(userStatus.getChannelBuyCount()) ? View.GONE : View.VISIBLE);
        // Example: newFollowUpdate 2 shows the badge, 0 hides it.
        viewFollowBadger.setVisibility(userStatus.newFollowUpdate > 0 ? View.VISIBLE : View.GONE);

    }


    @Override
    public void showOrderCoupon(UserOrderCoupon userOrderCoupon) {
        // The context is given to the model before any of its getters are read below.
        userOrderCoupon.setContext(mActivity);
        mTvMeOrders.setText((userOrderCoupon.getNewOrder()));
        // Orders and coupon rows are hidden when their getter returns null or empty.
        mRlMeOrders.setVisibility(TextUtils.isEmpty(userOrderCoupon.getNewOrder()) ? View.GONE : View.VISIBLE);
        mTvMeCoupon.setText(userOrderCoupon.getCoupon());
        mRlMeCoupon.setVisibility(TextUtils.isEmpty(userOrderCoupon.getCoupon()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMsgActivity(int currentTabType) {
        MessageActivity.start(getActivity(), currentTabType);
        // After the message screen opens, the unread count is hidden locally; it reappears only
        // when showUserStatus sees newMsgCount above zero.
        tvMeMsgCount.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_me_userAvatar, R.id.tv_me_person, R.id.tv_me_tutorial, R.id.tv_me_good, R.id.tv_me_answer, R.id.tv_me_favorite, R.id.tv_me_like, R.id.tv_me_money, R.id.tv_me_purchase, R.id.tv_me_orders, R.id.tv_me_coupon, R.id.tv_me_help})
    public void onViewClicked(View view) {
        // Each id in the @OnClick list has a case here; a new target needs both an annotation
        // entry and a case, otherwise its tap is never routed or is ignored.
        switch (view.getId()) {
            case R.id.iv_me_userAvatar:
                // Only the avatar checks login; when logged out, the tap does nothing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = AccountInfoEditActivity.getIntent(mActivity, getString(R.string.account_title), true);
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.tv_me_person:
                // Opens the profile page for the current account's user id.
                PersonPageActivity.start(mActivity, AccountManager.getInstance().getUserId());
                break;
            case R.id.tv_me_tutorial:
                MeSingleActivity.start(mActivity, "Tutorial", getString(R.string.me_tutorial));
                break;
            case R.id.tv_me_good:
                MeSingleActivity.start(mActivity, "Good", getString(R.string.me_good));
                break;
            case R.id.tv_me_answer:
                // The answer row passes "Question" as its key and the purchase row a lowercase
                // "purchase"; keys reach MeSingleActivity exactly as written.
                MeSingleActivity.start(mActivity, "Question", getString(R.string.me_answer));
                break;
            case R.id.tv_me_favorite:
                MeSingleActivity.start(mActivity, "Favorite", getString(R.string.me_favorite));
                break;
            case R.id.tv_me_like:
                MeSingleActivity.start(mActivity, "Like", getString(R.string.me_like));
                break;
            case R.id.tv_me_money:
                toActivity(BalanceActivity.class);
                break;
            case R.id.tv_me_purchase:
                MeSingleActivity.start(mActivity, "purchase", getString(R.string.me_purchase));
                break;
            case R.id.tv_me_orders:
                // Orders, coupons and help are web pages whose URLs come from H5PackageManager,
                // opened in WebActivity with a string-resource title.
                WebActivity.start(mActivity, H5PackageManager.getInstance().getOrdersUrl(), getString(R.string.me_orders));
                break;
            case R.id.tv_me_coupon:
                WebActivity.start(mActivity, H5PackageManager.getInstance().getCouponsUrl(), getString(R.string.me_coupon));
                break;
            case R.id.tv_me_help:
                WebActivity.start(mActivity, H5PackageManager.getInstance().getFeedbackHelpUrl(), getString(R.string.settings_help_feedback));
                break;
        }
    }
}
