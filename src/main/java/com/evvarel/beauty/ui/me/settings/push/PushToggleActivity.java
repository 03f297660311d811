/*
 * Lets the user turn push notifications on or off as a whole and for each message type, with a
 * PushSettingsPresenter deciding what each switch should show. The activity forwards switch
 * changes to the presenter. The presenter answers through showMainStatus, showItemStatus and
 * closeAllToggle. Per-type changes go through updatePushConfig, which resolves a shared PushConfig
 * by its type constant. State is written out on every pause: the main switch goes into AppPrefs
 * and the per-type configs are saved through PushConfig.savePushConfigsToSDcard.
 */
package com.evvarel.beauty.ui.me.settings.push;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.model.PushConfig;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * 消息提醒（管理）
 */
public class PushToggleActivity extends BaseBugTagActivity implements PushContract.View {

    /**
     * The main switch and the six per-type switches below are kept in step by the presenter
     * through the View callbacks.
     */
    @BindView(R.id.item_push_main_switch)
    SettingsListToggleItem mItemPushMainSwitch;
    @BindView(R.id.item_push_channel)
    SettingsListToggleItem mItemPushChannel;
    @BindView(R.id.item_push_question)
    SettingsListToggleItem mItemPushQuestion;
    @BindView(R.id.item_push_comment)
    SettingsListToggleItem mItemPushComment;
    @BindView(R.id.item_push_like_favorite)
    SettingsListToggleItem mItemPushLikeFavorite;
    @BindView(R.id.item_push_star)
    SettingsListToggleItem mItemPushStar;
    @BindView(R.id.item_push_invite)
    SettingsListToggleItem mItemPushInvite;
    @BindView(R.id.tool_bar_push)
    MyToolBar mToolBarPush;

    /**
     * Created directly in init with this activity as its view.
     */
    private PushContract.Presenter mPresenter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_push_toggle;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter receives this activity as its view, so its callbacks land on the methods
        // below; it must exist before initView uses it.
        this.mPresenter = new PushSettingsPresenter(this);
        initView();
    }

    @Override
    protected void initTitleBar() {
        this.mToolBarPush.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                PushToggleActivity.this.finish();
            }
        });
    }

    private void initView() {
        // Configs are requested before any listener is attached, so any state the presenter sets
        // synchronously during this call finds no listener to pass it back.
        this.mPresenter.loadConfigs();
        // The main switch skips updatePushConfig and reaches the presenter through setMainSwitch.
        this.mItemPushMainSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                mPresenter.setMainSwitch(on);
            }
        });
        // Each per-type switch maps to one PushConfig type constant. The same mapping is repeated
        // in showItemStatus, so a new type needs a case in both places.
        this.mItemPushChannel.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_CHANNEL, on);
            }
        });
        this.mItemPushQuestion.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_QUESTION, on);
            }
        });
        this.mItemPushComment.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_COMMENT, on);
            }
        });
        this.mItemPushLikeFavorite.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_LIKE_FAVORITE, on);
            }
        });
        this.mItemPushStar.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_STAR, on);
            }
        });
        this.mItemPushInvite.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updatePushConfig(PushConfig.TYPE_INVITE, on);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The main switch state is read from the widget itself at pause time, so whatever it shows
        // then, whether the user or the presenter set it, is what gets stored.
        AppPrefs prefs = new AppPrefs(this.mActivity);
        prefs.setPushMainEnabled(this.mItemPushMainSwitch.isOn());

        // Configs are saved on every pause, not only after a change, so both leaving the screen
        // and opening another activity on top of it persist the current set.
        PushConfig.savePushConfigsToSDcard();
    }

    /**
     * Looks up the shared config for a type; if the lookup returns null, nothing is sent to the
     * presenter.
     */
    private void updatePushConfig(int type, boolean on) {
        PushConfig pushConfig = PushConfig.getPushConfig(type);
        if (pushConfig != null) {
            // The presenter receives the config object itself together with the new state.
            this.mPresenter.updateConfig(pushConfig, on);
        }
    }

    @Override
    public void showItemStatus(PushConfig pushConfig) {
        // Only the switch matching pushConfig.type is updated, and a type outside the six cases is
        // ignored. Each case removes the listener, sets the state, then attaches a fresh listener,
        // so the programmatic change is not reported to the presenter as a user toggle.
        int type = pushConfig.type;
        boolean on = pushConfig.isOn();
        switch (type) {
            case PushConfig.TYPE_COMMENT:
                this.mItemPushComment.setOnSwitchStateChangeListener(null);
                this.mItemPushComment.setOn(on);
                this.mItemPushComment.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_COMMENT, on);
                    }
                });
                break;
            case PushConfig.TYPE_STAR:
                this.mItemPushStar.setOnSwitchStateChangeListener(null);
                this.mItemPushStar.setOn(on);
                this.mItemPushStar.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_STAR, on);
                    }
                });
                break;
            case PushConfig.TYPE_LIKE_FAVORITE:
                this.mItemPushLikeFavorite.setOnSwitchStateChangeListener(null);
                this.mItemPushLikeFavorite.setOn(on);
                this.mItemPushLikeFavorite.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_LIKE_FAVORITE, on);
                    }
                });
                break;
            case PushConfig.TYPE_CHANNEL:
                this.mItemPushChannel.setOnSwitchStateChangeListener(null);
                this.mItemPushChannel.setOn(on);
                this.mItemPushChannel.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_CHANNEL, on);
                    }
                });
                break;
            case PushConfig.TYPE_QUESTION:
                this.mItemPushQuestion.setOnSwitchStateChangeListener(null);
                this.mItemPushQuestion.setOn(on);
                this.mItemPushQuestion.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_QUESTION, on);
                    }
                });
                break;
            case PushConfig.TYPE_INVITE:
                this.mItemPushInvite.setOnSwitchStateChangeListener(null);
                this.mItemPushInvite.setOn(on);
                this.mItemPushInvite.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        updatePushConfig(PushConfig.TYPE_INVITE, on);
                    }
                });
                break;
        }
    }

    @Override
    public void showMainStatus(boolean on) {
        // The same detach, set and reattach sequence as in showItemStatus keeps this update from
        // calling setMainSwitch again.
        this.mItemPushMainSwitch.setOnSwitchStateChangeListener(null);
        this.mItemPushMainSwitch.setOn(on);
        this.mItemPushMainSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                mPresenter.setMainSwitch(on);
            }
        });
    }

    @Override
    public void closeAllToggle() {
        // Sets the main switch and all six type switches to off.
        mItemPushMainSwitch.setOn(false);
        mItemPushChannel.setOn(false);
        mItemPushQuestion.setOn(false);
        mItemPushComment.setOn(false);
        mItemPushLikeFavorite.setOn(false);
        mItemPushStar.setOn(false);
        mItemPushInvite.setOn(false);
    }

    @Override
    public void setPresenter(PushContract.Presenter presenter) {

    }
}
