/*
 * Shows the app's version line and checks for an update one second after the screen is set up.
 * Depending on the result it shows either a current-version button or a new-version button. When
 * an update exists it first tries to install an APK already cached for that version. Only if that
 * fails does it show a dialog whose confirmation starts UpdateService to download the update. The
 * update's version string is kept in mLastVersion, so a later tap on the new-version button can
 * retry the cached install or run the check again. The two protocol links open WebActivity with
 * URLs from H5PackageManager.
 */
package com.evvarel.beauty.ui.me.settings.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.update.Update;
import com.evvarel.beauty.component.update.UpdateCallback;
import com.evvarel.beauty.component.update.UpdateChecker;
import com.evvarel.beauty.component.update.UpdateDialog;
import com.evvarel.beauty.component.update.UpdatePrefs;
import com.evvarel.beauty.component.update.UpdateService;
import com.evvarel.beauty.data.preference.DeviceIdCache;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

/**
 * 版本信息
 */
public class AboutActivity extends BaseBugTagActivity {

    @BindView(R.id.tool_bar_about)
    MyToolBar mToolBarAbout;
    @BindView(R.id.tv_app_version)
    MyTextView mTvAppVersion;
    @BindView(R.id.btn_current_version)
    MyButton mBtnCurrentVersion;
    @BindView(R.id.btn_new_version)
    MyButton mBtnNewVersion;
    @BindView(R.id.tv_user_protocol)
    MyTextView mTvUserProtocol;
    @BindView(R.id.tv_privacy_protocol)
    MyTextView mTvPrivacyProtocol;

    private UpdateChecker mUpdateManager;
    /**
     * Version reported by the last onUpdateAvailable call; it stays null until that callback runs,
     * and the same callback is what reveals the new-version button that reads it.
     */
    private String mLastVersion;
    /**
     * Used only to delay the first update check; onDestroy clears anything still pending on it.
     */
    private Handler mHandler;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.mHandler = new Handler();
        this.mUpdateManager = new UpdateChecker(mActivity);
        String deviceId = DeviceIdCache.getInstance(this).getDeviceId();
        // The device id from DeviceIdCache is passed through AppUtils.shortVersion, and the result
        // is formatted into the about_version string.
        this.mTvAppVersion.setText(getString(R.string.about_version, AppUtils.shortVersion(deviceId)));
        this.mUpdateManager.setCallback(new UpdateCallback() {
            @Override
            public void onUpdateAvailable(final boolean force, final Update update) {
                mBtnCurrentVersion.setVisibility(View.GONE);
                mBtnNewVersion.setVisibility(View.VISIBLE);
                mLastVersion = update.getVersion();

                // A cached APK for this version is installed directly; the dialog and download
                // appear only when installCachedApk returns false.
                if (!mUpdateManager.installCachedApk(mLastVersion)) {
                    UpdateDialog updateDialog = new UpdateDialog(mActivity);
                    updateDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(mActivity, UpdateService.class);
                            intent.putExtra("url", update.getUrl());
                            intent.putExtra("version", update.getVersion());
                            mActivity.startService(intent);
                        }
                    });
                    updateDialog.showUpdate(force, update);
                }
            }

            @Override
            public void onNoUpdate() {
                mBtnCurrentVersion.setVisibility(View.VISIBLE);
                mBtnNewVersion.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg) {
            }
        });
        // The check is posted with a 1000 ms delay rather than run inline, so it starts only after
        // init has returned.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdateManager.checkUpdate();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback and message stops a delayed checkUpdate from running
        // after the activity is destroyed.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        this.mToolBarAbout.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                AboutActivity.this.finish();
            }
        });
    }

    @OnClick({R.id.tv_app_version, R.id.btn_current_version, R.id.btn_new_version, R.id.tv_user_protocol, R.id.tv_privacy_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_current_version:
                ToastUtils.showToast(getString(R.string.update_version_last));
                break;
            case R.id.btn_new_version:
                // A download already recorded as in progress in UpdatePrefs only produces a toast.
                // Otherwise the cached APK for mLastVersion is tried, and if none can be installed
                // checkUpdate runs again, which re-enters onUpdateAvailable and can show the
                // download dialog.
                UpdatePrefs updatePrefs = new UpdatePrefs(mActivity);
                if (updatePrefs.isDownloadInProgress()) {
                    ToastUtils.showToast(getString(R.string.update_download_ing));
                    return;
                }
                boolean result = this.mUpdateManager.installCachedApk(this.mLastVersion);
                if (!result) {
                    this.mUpdateManager.checkUpdate();
                }
                break;
            case R.id.tv_user_protocol:
                // The text view's current label is passed to WebActivity along with the URL; the
                // privacy link below follows the same pattern with its own URL and label.
                WebActivity.start(mActivity, H5PackageManager.getInstance().getUserProtocolUrl(), mTvUserProtocol.getText().toString());
                break;
            case R.id.tv_privacy_protocol:
                WebActivity.start(mActivity, H5PackageManager.getInstance().getPrivacyUrl(), mTvPrivacyProtocol.getText().toString());
                break;
        }
    }


}
