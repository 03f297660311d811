/*
 * Settings screen for the signed-in account. It shows and edits the phone, Weibo and WeChat
 * bindings, plus the recipient address, push status, auto-play, cache size, about page and logout.
 * init builds the preferences and a presenter that takes this activity as its view, asks for push
 * status, then fills the rows from the stored token. Bind and unbind requests go to the presenter,
 * which answers through the SettingsView callbacks that update rows and show toasts. Results from
 * the phone-binding and recipients screens arrive in onActivityResult, and the presenter is
 * stopped in onDestroy.
 */
package com.evvarel.beauty.ui.me.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListItem;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.beauty.ui.me.settings.about.AboutActivity;
import com.evvarel.beauty.ui.me.settings.push.PushToggleActivity;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.beauty.ui.user.login.LoginManager;
import com.evvarel.beauty.ui.user.register.RegisterActivity;
import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * 设置
 */

public class SettingsActivity extends BaseBugTagActivity implements SettingsContract.SettingsView {
	/**
	 * These two request codes tell onActivityResult which launched screen is returning.
	 */
	private static final int TO_BIND_REQUEST_CODE = 101;
	private static final int TO_RECIPIENTS_REQUEST_CODE = 102;
	@BindView(R.id.tool_bar_settings)
	MyToolBar mToolBarSettings;
	@BindView(R.id.item_settings_phone)
	SettingsListItem mItemSettingsPhone;
	@BindView(R.id.item_settings_sina)
	SettingsListItem mItemSettingsSina;
	@BindView(R.id.item_settings_wechat)
	SettingsListItem mItemSettingsWechat;
	@BindView(R.id.item_settings_address)
	SettingsListItem mItemSettingsAddress;
	@BindView(R.id.item_push_settings)
	SettingsListItem mItemPushSettings;
	@BindView(R.id.item_settings_auto_play)
	SettingsListToggleItem mItemSettingsAutoPlay;
	@BindView(R.id.item_settings_clear_cache)
	SettingsListItem mItemSettingsClearCache;
	@BindView(R.id.item_settings_about_meiya)
	SettingsListItem mItemSettingsAboutMeiya;
	@BindView(R.id.btn_logout)
	MyButton mBtnLogout;
	@BindView(R.id.item_settings_person_data)
	SettingsListItem mItemSettinsPersonData;
	private SettingsContract.SettingsPresenter mPresenter;
	private AppPrefs mAppPreference;
	private ConfigPreferences mSettingsPreference;
	/**
	 * This holds the token read in initView and is null when none is stored. Its serviceId is
	 * compared with the unbind type in showUnBindDialog.
	 */
	private Token mToken;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_settings;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mAppPreference = new AppPrefs(mActivity);
		mPresenter = new SettingsPresenterImpl(this);
		// initView comes last because it reads mSettingsPreference, which is only created on the
		// line before it.
		mPresenter.loadPushStatus();
		mSettingsPreference = new ConfigPreferences(mActivity);
		initView();
	}

	@Override
	protected void initTitleBar() {
		mToolBarSettings.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
			@Override
			protected void onBackClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push subtitle is re-read from preferences on every resume, not only once in init.
		showPushToggleStatus(mAppPreference.isPushMainEnabled());
	}

	@Override
	protected String getUmengPageName() {
		return "设置";
	}

	private void initView() {
		mToken = AccountManager.getInstance().getStoredToken();
		// With no stored token, no rows are filled and no bind, unbind or switch listeners are
		// attached.
		if (null != mToken) {
			User user = mToken.user;

			mItemSettingsPhone.setBindData(user.phone);
			mItemSettingsSina.setBindData(user.mWeibo);
			mItemSettingsWechat.setBindData(user.mWeixin);
			// The bind button on the row matching serviceId gets the text_third color. For
			// example, serviceId 1 recolors the Weibo button. Any value other than 0, 1 or 2
			// recolors no row.
			switch (mToken.serviceId) {
				case 0:
					mItemSettingsPhone.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
					break;
				case 1:
					mItemSettingsSina.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
					break;
				case 2:
					mItemSettingsWechat.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
			}
			mItemSettingsPhone.setOnBoundListener(new SettingsListItem.BoundListener() {
				@Override
				public void onBind() {
					// The result comes back under TO_BIND_REQUEST_CODE, and onActivityResult reads
					// the new phone from its "extra_phone" extra.
					Intent intentToBind = RegisterActivity.getIntent(mActivity, "2", getString(R.string.login_bind_phone), "");
					startActivityForResult(intentToBind, TO_BIND_REQUEST_CODE);
				}

				@Override
				public void onUnbind() {
					// The local type values 0, 1 and 2 match the serviceId cases in the switch
					// above, so showUnBindDialog can compare them directly.
					int TYPE_PHONE = 0;
					showUnBindDialog(TYPE_PHONE);
				}
			});
			mItemSettingsSina.setOnBoundListener(new SettingsListItem.BoundListener() {
				@Override
				public void onBind() {
					mPresenter.bindWeibo();
				}

				@Override
				public void onUnbind() {
					int TYPE_WEIBO = 1;
					showUnBindDialog(TYPE_WEIBO);
				}
			});

			mItemSettingsWechat.setOnBoundListener(new SettingsListItem.BoundListener() {
				@Override
				public void onBind() {
					mPresenter.bindWechat();
				}

				@Override
				public void onUnbind() {
					int TYPE_WECHAT = 2;
					showUnBindDialog(TYPE_WECHAT);
				}
			});

			mItemSettingsAddress.setSubTitle(user.getRecipientsName());

			// The switch starts from the saved preference, and each toggle writes the new state
			// straight back to it.
			mItemSettingsAutoPlay.setOn(mSettingsPreference.isAutoPlayEnabled());
			mItemSettingsAutoPlay.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
				@Override
				public void onSwitchStateChange(boolean isOn) {
					mSettingsPreference.setAutoPlayEnabled(isOn);
				}
			});
		}
	}

	@Override
	public void showWechatInExit() {
		// The confirm button opens the url_wechat_download link externally. The cancel button has
		// no listener.
		mMyDialogHelper.showAlertDialog(null,
				getString(R.string.login_not_install_wechat),
				getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppRouter.getInstance().openHttpExternal(getString(R.string.url_wechat_download));
					}
				}, getString(R.string.cancel),
				null);
	}

	@Override
	public void weiBoBindSuccess(String nickName) {
		ToastUtils.showToast(getString(R.string.settings_bind_success));
		mItemSettingsSina.setBindData(nickName);
	}

	@Override
	public void weChatBindSuccess(String nickName) {
		ToastUtils.showToast(getString(R.string.settings_bind_success));
		mItemSettingsWechat.setBindData(nickName);
	}

	@Override
	public void phoneUnbindSuccess() {
		ToastUtils.showToast(getString(R.string.settings_unbind_success));
		mItemSettingsPhone.setBindData(null);
	}

	@Override
	public void weiBoUnbindSuccess() {
		ToastUtils.showToast(getString(R.string.settings_unbind_success));
		mItemSettingsSina.setBindData(null);
	}

	@Override
	public void weChatUnbindSuccess() {
		ToastUtils.showToast(getString(R.string.settings_unbind_success));
		mItemSettingsWechat.setBindData(null);
	}

	/**
	 * The argument is ignored; mPresenter is only ever set in init.
	 */
	@Override
	public void setPresenter(SettingsContract.SettingsPresenter presenter) {
	}

	private void showUnBindDialog(final int type) {

		// Precondition: mToken is non-null, which holds because the listeners that call this are
		// only attached when a token exists. Unbinding the same type as serviceId is refused with
		// a toast. For example, an account with serviceId 2 cannot unbind WeChat.
		if (type == mToken.serviceId) {
			ToastUtils.showToast(getString(R.string.settings_cannot_unbind));
		} else {
			// Only the unbind button's listener asks the presenter to unbind, and the cancel
			// button has none. type is final so that listener can capture it.
			mMyDialogHelper.showAlertDialog(
					getString(R.string.settings_unbind_or_not),
					getString(R.string.cancel), null,
					getString(R.string.settings_unbind),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPresenter.unbindAccount(type);
						}
					});

		}
	}

	@Override
	public void showCacheSize(String localCacheSize) {
		mItemSettingsClearCache.setSubTitle(localCacheSize);
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	public void showProgressTipsDialog(String progressTips) {
		showProgressDialog(progressTips);
	}

	/**
	 * This takes a string resource id and is not one of the SettingsView overrides.
	 */
	public void showProgerssTipsDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	@Override
	public void hideProgressTipsDialog() {
		hideProgressDialog();
	}

	@Override
	public void showPushToggleStatus(boolean isPushMainEnabled) {
		mItemPushSettings.setSubTitle(isPushMainEnabled ? "已开启" : "已关闭");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is stopped after the base class's onDestroy has run.
		mPresenter.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled screen leaves every row as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TO_BIND_REQUEST_CODE:
					// A null data intent is skipped. A missing extra still calls setBindData, with
					// null.
					if (null != data) {
						String phone = data.getStringExtra("extra_phone");
						mItemSettingsPhone.setBindData(phone);
					}
					break;
				case TO_RECIPIENTS_REQUEST_CODE:
					// Precondition: getFirstRecipient must return non-null here, because its name
					// is read directly.
					String addName = AccountManager.getInstance().getFirstRecipient().name;
					mItemSettingsAddress.setSubTitle(addName);
			}
		}

	}

	@OnClick({R.id.item_settings_person_data ,R.id.item_settings_address, R.id.item_push_settings, R.id.item_settings_clear_cache, R.id.item_settings_about_meiya, R.id.btn_logout})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.item_settings_person_data:
				toActivity(AccountInfoEditActivity.getIntent(mActivity,getString(R.string.settings_person_data),true));
				break;
			case R.id.item_settings_address:
				toActivityForResult(RecipientsActivity.class, TO_RECIPIENTS_REQUEST_CODE);
				break;
			case R.id.item_push_settings:
				toActivity(PushToggleActivity.class);
				break;
			case R.id.item_settings_clear_cache:
				mPresenter.clearCache();
				break;
			case R.id.item_settings_about_meiya:
				toActivity(AboutActivity.class);
				break;
			case R.id.btn_logout:
				mMyDialogHelper.showAlertDialog(
						getString(R.string.settings_are_you_sure_exit), getString(R.string.confirm), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logout runs only when the user confirms, and the screen closes
								// right after it.
								LoginManager.getInstance().onLogout();
								finish();
							}
						}, getString(R.string.cancel), null);
				break;
		}
	}
}
