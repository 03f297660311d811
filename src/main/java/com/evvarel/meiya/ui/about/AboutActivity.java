/*
 * Shows the about screen: onBaseCreate sets the layout, initView titles the bar and gives the
 * update buttons and protocol links their click listeners, and initData writes the formatted
 * version name, creates an UpdateManager with its callback and posts a delayed task on the
 * activity's handler. The app icon gets a click listener only when AppConfig reports debug mode.
 * onDestroy empties the handler before teardown, so a task still pending at that point never runs.
 */
package com.evvarel.meiya.ui.about;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppChannelHolder;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.update.UpdateManager;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.baselibrary.utils.AppUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_about);
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setTitleText(R.string.about_app);
        getBaseTitleBar().showDivideLine();
        setPageNameWithTitleBarText();
        this.findViews();
        // findViews must run first, because setListeners dereferences the fields it fills and
        // would throw NullPointerException on any that is still null.
        this.setListeners();
    }

    /**
     * 版本名称
     */
    private TextView vAppVersion;
    Button btnCheckUpdate;
    Button btnHasUpdate;
    TextView tvUserProtocol;
    TextView tvPrivacyProtocol;

    /**
     * Relies on the layout set in onBaseCreate; an id absent from that layout leaves the matching
     * field null.
     */
    void findViews() {
        vAppVersion = (TextView) findViewById(R.id.appVersion);
        btnCheckUpdate = (Button) findViewById(R.id.btnCheckUpdate);
        btnHasUpdate = (Button) findViewById(R.id.btnHasUpdate);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        tvPrivacyProtocol = (TextView) findViewById(R.id.tvPrivacyProtocol);

    }

    void setListeners() {
        btnHasUpdate.setOnClickListener(new HasUpdateClickListener(this));
        btnCheckUpdate.setOnClickListener(new CheckUpdateClickListener(this));
        tvUserProtocol.setOnClickListener(new UserProtocolClickListener(this));
        tvPrivacyProtocol.setOnClickListener(new PrivacyProtocolClickListener(this));
        AppConfig appConfig = AppConfig.getInstance(this);
        // Outside debug mode the icon gets no listener at all.
        if (appConfig.isDebugMode()) {
            findViewById(R.id.aboutIcon).setOnClickListener(new IconClickListener(this));
        }
    }

    @Override
    protected void initData() {
        // The value is the version name, which is formatted into the version label.
        String appChannel = AppChannelHolder.getInstance(this).getVersionName();
        vAppVersion.setText(getString(R.string.about_version, AppUtils.formatVersion(appChannel)));
        mMyUpdateManager = new UpdateManager(this);
        mMyUpdateManager.setUpdateCallback(new UpdateCallback(this));
        // Posted to run 1000 ms later; onDestroy drops it if it has not run by then.
        mHandler.postDelayed(new DelayedRunnable(this), 1000);
    }

    UpdateManager mMyUpdateManager;
    Handler mHandler = new Handler();
    boolean clickBool;
    String lastVersion;
    private int packageSize;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
