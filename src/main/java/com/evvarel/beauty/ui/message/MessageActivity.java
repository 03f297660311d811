/*
 * Hosts the notification and likes/favorites tabs in a view pager, with an unread badge over each
 * tab title. The starting tab comes from the intent extra written by start. init builds the pager
 * and listeners at once when logged in; otherwise this happens when a DismissEvent arrives. A
 * RefreshEvent removes the adapter and hides the badges, and a UserStatusEvent stores the status
 * and updates the badges. Selecting a tab by click or swipe marks its title, moves the pager, and
 * asks the adapter to refresh that page only if the stored status reports unread items for it.
 */
package com.evvarel.beauty.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import cn.talrolor.meiya.aa.widget.MyViewPager;
import com.evvarel.beauty.component.event.ProfileEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

public class MessageActivity extends BaseBugTagActivity {


    /**
     * Values accepted in EXTRA_MESSAGE_TAB; they equal MessageTabAdapter's page positions
     * TAB_NOTIFY and TAB_LIKE_FAVORITE.
     */
    public static final int MESSAGE_TAB_NOTIFY = 0; //消息通知
    public static final int MESSAGE_TAB_LIKE = 1; //赞与收藏
    public static final String EXTRA_MESSAGE_TAB = "message_tab";

    @BindView(R.id.iv_msg_back)
    ImageView ivMsgBack;
    @BindView(R.id.tv_msg_notifyTab)
    MyTextView tvMsgNotifyTab;
    @BindView(R.id.tv_msg_likeFavoriteTab)
    MyTextView tvMsgLikeFavoriteTab;
    @BindView(R.id.vp_msg_content)
    MyViewPager vpMsgContent;
    @BindView(R.id.tv_msg_notifyCount)
    MyTextView tvMsgNotifyCount;
    @BindView(R.id.tv_msg_likeCount)
    MyTextView tvMsgLikeCount;

    private MessageTabAdapter mMessageTabAdapter;
    private ProfileEventManager mMessageEventManager;
    /**
     * Read once in init and reused by initViewPager, including when the pager is rebuilt after a
     * DismissEvent.
     */
    private int mCurrentTab;
    /**
     * Set only from UserStatusEvent, not from the AccountManager status shown in init. Until such
     * an event arrives, refreshNotifyTab and refreshLikeTab do nothing.
     */
    private UserStatus mUserStatus;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle bundle) {
        // Events are registered before the login check, so a logged-out visitor still receives the
        // DismissEvent that builds the tabs later.
        initEvent();
        // A missing extra falls back to the notifications tab.
        mCurrentTab = new BundleParams(getIntent().getExtras()).getInt(EXTRA_MESSAGE_TAB, MESSAGE_TAB_NOTIFY);
        if (AccountManager.getInstance().isLoggedIn()) {
            initViewPager();
            initListener();
            showNotifyCount(AccountManager.getInstance().getUserStatus());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMessageEventManager.unsubscribeAll();
    }

    /**
     * init event
     */
    private void initEvent() {
        mMessageEventManager = new ProfileEventManager() {

            @Override
            public void onDismiss(DismissEvent dismissEvent) {
                initViewPager();
                initListener();
            }

            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                // The listener is removed before the adapter is cleared. While the adapter is
                // null, showCurrentSelected does nothing. A later DismissEvent adds the listener
                // back together with a new adapter.
                vpMsgContent.removeOnPageChangeListener(mOnPageChangeListener);
                vpMsgContent.setAdapter(null);
                tvMsgNotifyCount.setVisibility(View.GONE);
                tvMsgLikeCount.setVisibility(View.GONE);
            }

            @Override
            public void onUserStatus(UserStatusEvent userStatusEvent) {
                UserStatus userStatus = userStatusEvent.getStatus();
                mUserStatus = userStatus;
                showNotifyCount(userStatus);
            }
        };
        mMessageEventManager.registerEvents();
    }

    /**
     * 显示未读数 通知+赞与收藏
     */
    private void showNotifyCount(UserStatus userStatus) {
        // A null status leaves the badges unchanged. Example: newNotificationMsgCount 3 and
        // newInteractionLogCount 0 shows the notification badge with getNewNotificationMsgCount's
        // text and hides the like badge.
        if (userStatus != null) {
            tvMsgNotifyCount.setVisibility(userStatus.newNotificationMsgCount > 0 ? View.VISIBLE : View.GONE);
            tvMsgNotifyCount.setText(userStatus.getNewNotificationMsgCount());

            tvMsgLikeCount.setVisibility(userStatus.newInteractionLogCount > 0 ? View.VISIBLE : View.GONE);
            tvMsgLikeCount.setText(userStatus.getNewInteractionLogCount());

        }
    }

    private void initViewPager() {
        mMessageTabAdapter = new MessageTabAdapter(getSupportFragmentManager());
        // With only two pages, an offscreen limit of 1 keeps both tab fragments attached once
        // created.
        vpMsgContent.setOffscreenPageLimit(1);
        vpMsgContent.setAdapter(mMessageTabAdapter);
        vpMsgContent.addOnPageChangeListener(mOnPageChangeListener);
        // Called after setAdapter, because showCurrentSelected skips its work while the pager has
        // no adapter.
        showCurrentSelected(mCurrentTab);
    }

    /**
     * 当前选中的tab
     */
    public void showCurrentSelected(int currentTab) {
        // Any value other than MESSAGE_TAB_NOTIFY, for example 5, opens the likes/favorites tab.
        if (vpMsgContent != null && vpMsgContent.getAdapter() != null) {
            if (currentTab == MESSAGE_TAB_NOTIFY) {
                showNotifySelected();
            } else {
                showLikeAndFavorite();
            }
        }
    }

    /**
     * init listener
     */
    private void initListener() {

        ivMsgBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });

        tvMsgNotifyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before switching tabs.
                VdsAgent.onClick(this, v);
                showNotifySelected();
            }
        });

        tvMsgLikeFavoriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLikeAndFavorite();
            }
        });
    }

    /**
     * Keeps title selection and refresh in step with swipes; a position outside the two tabs falls
     * back to notifications.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case MessageTabAdapter.TAB_NOTIFY:
                    showNotifySelected();
                    break;
                case MessageTabAdapter.TAB_LIKE_FAVORITE:
                    showLikeAndFavorite();
                    break;
                default:
                    showNotifySelected();
                    break;
            }
        }
    };

    /**
     * 选择 消息通知tab
     */
    private void showNotifySelected() {
        tvMsgNotifyTab.setSelected(true);
        tvMsgLikeFavoriteTab.setSelected(false);
        // false switches pages without the scroll animation.
        vpMsgContent.setCurrentItem(MessageTabAdapter.TAB_NOTIFY, false);
        refreshNotifyTab();
    }

    /**
     * 选择 赞与收藏tab
     */
    private void showLikeAndFavorite() {
        tvMsgLikeFavoriteTab.setSelected(true);
        tvMsgNotifyTab.setSelected(false);
        vpMsgContent.setCurrentItem(MessageTabAdapter.TAB_LIKE_FAVORITE, false);
        refreshLikeTab();
    }

    /**
     * 刷新消息通知tab
     */
    private void refreshNotifyTab() {
        // Reloads the page only when the stored status shows unread notifications, so switching to
        // a tab with nothing new does not refresh it.
        if (mUserStatus != null && mUserStatus.newNotificationMsgCount > 0)
            mMessageTabAdapter.refreshNotify();
    }

    /**
     * 刷新赞与收藏tab
     */
    private void refreshLikeTab() {
        if (mUserStatus != null && mUserStatus.newInteractionLogCount > 0)
            mMessageTabAdapter.refreshLike();
    }

    /**
     * start MessageActivity
     * @param currentTab 显示哪个tab 0-消息通知 other-赞与收藏
     */
    public static void start(Context context, int currentTab) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TAB, currentTab);
        context.startActivity(intent);
    }
}
