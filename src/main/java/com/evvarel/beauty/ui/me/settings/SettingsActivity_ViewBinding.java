/*
 * Finds the settings screen's child views in a source view and stores them in the
 * SettingsActivity's fields. Clicks on six of those views go to the activity's single
 * onViewClicked(View) method, which must tell them apart by the clicked view. The constructor does
 * all binding at once. unbind undoes it and may run only once per instance: it clears target, and
 * a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui.me.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListItem;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.meiya.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    protected T target;
    /**
     * The view* fields mirror only the views that got a click listener, so unbind can remove
     * exactly those listeners.
     */
    private View viewItemPushSettings;
    private View viewBtnLogout;
    private View viewItemSettingsPersonData;
    private View viewItemSettingsAddress;
    private View viewItemSettingsClearCache;
    private View viewItemSettingsAboutMeiya;

    public SettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception when the id is absent from source, and the
        // quoted description only feeds that error message. A layout without this id therefore
        // stops binding here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.item_push_settings, "field 'mItemPushSettings' and method 'onViewClicked'");
        target.mItemPushSettings = Utils.castView(view, R.id.item_push_settings, "field 'mItemPushSettings'", SettingsListItem.class);
        viewItemPushSettings = view;
        // DebouncingOnClickListener filters out rapid repeat clicks and forwards the rest through
        // doClick. Every handler here passes the clicked view on, so onViewClicked must switch on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the final target, so the view keeps the activity
                // reachable until unbind removes the listener.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
        target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", MyButton.class);
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The phone, Sina and Wechat rows are bound as fields only. No click listener is set for
        // them here, so their clicks do not reach onViewClicked through this class.
        target.mItemSettingsPhone = Utils.findRequiredViewAsType(source, R.id.item_settings_phone, "field 'mItemSettingsPhone'", SettingsListItem.class);
        target.mItemSettingsSina = Utils.findRequiredViewAsType(source, R.id.item_settings_sina, "field 'mItemSettingsSina'", SettingsListItem.class);
        target.mItemSettingsWechat = Utils.findRequiredViewAsType(source, R.id.item_settings_wechat, "field 'mItemSettingsWechat'", SettingsListItem.class);
        view = Utils.findRequiredView(source, R.id.item_settings_person_data, "field 'mItemSettinsPersonData' and method 'onViewClicked'");
        target.mItemSettinsPersonData = Utils.castView(view, R.id.item_settings_person_data, "field 'mItemSettinsPersonData'", SettingsListItem.class);
        viewItemSettingsPersonData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_settings_address, "field 'mItemSettingsAddress' and method 'onViewClicked'");
        target.mItemSettingsAddress = Utils.castView(view, R.id.item_settings_address, "field 'mItemSettingsAddress'", SettingsListItem.class);
        viewItemSettingsAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The auto-play toggle is likewise bound without a listener; any handling of it lives
        // outside this class.
        target.mItemSettingsAutoPlay = Utils.findRequiredViewAsType(source, R.id.item_settings_auto_play, "field 'mItemSettingsAutoPlay'", SettingsListToggleItem.class);
        view = Utils.findRequiredView(source, R.id.item_settings_clear_cache, "field 'mItemSettingsClearCache' and method 'onViewClicked'");
        target.mItemSettingsClearCache = Utils.castView(view, R.id.item_settings_clear_cache, "field 'mItemSettingsClearCache'", SettingsListItem.class);
        viewItemSettingsClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_settings_about_meiya, "field 'mItemSettingsAboutMeiya' and method 'onViewClicked'");
        target.mItemSettingsAboutMeiya = Utils.castView(view, R.id.item_settings_about_meiya, "field 'mItemSettingsAboutMeiya'", SettingsListItem.class);
        viewItemSettingsAboutMeiya = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolBarSettings = Utils.findRequiredViewAsType(source, R.id.tool_bar_settings, "field 'mToolBarSettings'", MyToolBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the first call ends by setting target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field the constructor assigned, clickable or not, so the activity no longer
        // refers to these views.
        target.mItemPushSettings = null;
        target.mBtnLogout = null;
        target.mItemSettingsPhone = null;
        target.mItemSettingsSina = null;
        target.mItemSettingsWechat = null;
        target.mItemSettinsPersonData = null;
        target.mItemSettingsAddress = null;
        target.mItemSettingsAutoPlay = null;
        target.mItemSettingsClearCache = null;
        target.mItemSettingsAboutMeiya = null;
        target.mToolBarSettings = null;

        // Each listener is removed before the reference is dropped. Otherwise the views would keep
        // the anonymous listeners, and through them the activity, reachable.
        viewItemPushSettings.setOnClickListener(null);
        viewItemPushSettings = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        viewItemSettingsPersonData.setOnClickListener(null);
        viewItemSettingsPersonData = null;
        viewItemSettingsAddress.setOnClickListener(null);
        viewItemSettingsAddress = null;
        viewItemSettingsClearCache.setOnClickListener(null);
        viewItemSettingsClearCache = null;
        viewItemSettingsAboutMeiya.setOnClickListener(null);
        viewItemSettingsAboutMeiya = null;

        // Cleared last, after all work that reads target is done, which arms the check at the top
        // for any later call.
        this.target = null;
    }
}
