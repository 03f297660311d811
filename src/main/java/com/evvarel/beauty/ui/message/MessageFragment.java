package com.evvarel.beauty.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.view.MyTextView;
import cn.talrolor.meiya.aa.widget.MyViewPager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.component.event.ProfileEventManager;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.meiya.R;

/**
 * 消息界面，包括通知消息和赞与收藏消息
 * 默认进入消息通知界面
 */

@SuppressWarnings("WeakerAccess")
public class MessageFragment extends BaseFragment {

    public static final int MESSAGE_TAB_NOTIFY = 0;
    public static final int MESSAGE_TAB_LIKE = 1;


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

    private ProfileEventManager mMessageEventManager;

    private UserStatus mUserStatus;
    private MessageTabAdapter mMessageTabAdapter;

    private int mCurrentTab; //跳转界面需要选择的Tab

    public static MessageFragment newInstance(int messageTab) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("message_tab", messageTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initEvent();
        mCurrentTab = getArguments().getInt("message_tab", MESSAGE_TAB_NOTIFY); //默认进入系统通知界面

        if (AccountManager.getInstance().isLoggedIn()) {
            initViewPager();
            initListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMessageEventManager.unsubscribeAll();
    }

    private void initEvent() {
        mMessageEventManager = new ProfileEventManager() {
            //登陆
            @Override
            public void onDismiss(DismissEvent event) {
                initViewPager();
                initListener();
            }

            //登出
            @Override
            public void onRefresh(RefreshEvent event) {
                vpMsgContent.removeOnPageChangeListener(mOnPageChangeListener);
                vpMsgContent.setAdapter(null);

                tvMsgNotifyCount.setVisibility(View.GONE);
                tvMsgLikeCount.setVisibility(View.GONE);
            }

            //用户状态
            @Override
            public void onUserStatus(UserStatusEvent event) {
                UserStatus userStatus = event.getStatus();
                mUserStatus = userStatus;

                tvMsgNotifyCount.setVisibility(userStatus.newNotificationMsgCount > 0 ? View.VISIBLE : View.GONE);
                tvMsgNotifyCount.setText(userStatus.getNewNotificationMsgCount());
                tvMsgLikeCount.setVisibility(userStatus.newInteractionLogCount > 0 ? View.VISIBLE : View.GONE);
                tvMsgLikeCount.setText(userStatus.getNewInteractionLogCount());
            }
        };
        mMessageEventManager.registerEvents();
    }

    private void initViewPager() {
        mMessageTabAdapter = new MessageTabAdapter(getChildFragmentManager());
        vpMsgContent.setAdapter(mMessageTabAdapter);
        vpMsgContent.addOnPageChangeListener(mOnPageChangeListener);
        showCurrentSelected(mCurrentTab);
    }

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

    public void showCurrentSelected(int tab) {
        if (vpMsgContent == null || vpMsgContent.getAdapter() == null) {
            return;
        }
        if (tab == MESSAGE_TAB_NOTIFY) { //默认进入通知消息
            showNotifySelected();
        } else {
            showLikeAndFavorite();
        }
    }

    private void initListener() {
        tvMsgNotifyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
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

    private void showNotifySelected() {
        tvMsgNotifyTab.setSelected(true);
        tvMsgLikeFavoriteTab.setSelected(false);
        vpMsgContent.setCurrentItem(MessageTabAdapter.TAB_NOTIFY, false);
        refreshNotifyTab();
    }

    private void showLikeAndFavorite() {
        tvMsgLikeFavoriteTab.setSelected(true);
        tvMsgNotifyTab.setSelected(false);
        vpMsgContent.setCurrentItem(MessageTabAdapter.TAB_LIKE_FAVORITE, false);
        refreshLikeTab();
    }

    private void refreshNotifyTab() {
        if (mUserStatus != null && mUserStatus.newNotificationMsgCount > 0) {
            mMessageTabAdapter.refreshNotify();
        }
    }

    private void refreshLikeTab() {
        if (mUserStatus != null && mUserStatus.newInteractionLogCount > 0) {
            mMessageTabAdapter.refreshLike();
        }
    }
}
