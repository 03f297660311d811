/*
 * Shows the app version, links to the terms and privacy pages, and one update action that switches
 * between checking for an update and installing one. UpdateManager holds the shared update state.
 * onCreate starts a check, the buttons call checkUpdate or installUpdate, and results come back as
 * UpdateResultEvent on the default EventBus. refreshUpdateButtons turns those results into which
 * of the two buttons is visible. The bus registration lasts only from onResume to onPause.
 */
package cn.talrolor.meiya.user.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.VersionUtil;
import cn.talrolor.meiya.debug.DebugActivity;
import cn.talrolor.meiya.debug.DebugManager;
import cn.talrolor.meiya.user.p.UpdateManager;
import cn.talrolor.meiya.web.MyWebActivity;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from UpdateManager.getInstance, so the update state read here is the same one
     * UpdateDialog reads.
     */
    UpdateManager updateManager;
    Button checkUpdateButton;
    Button downloadButton;
    TextView termsView;
    TextView privacyView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903040);
        updateManager = UpdateManager.getInstance(this);
        // refreshUpdateButtons uses both buttons, so they must already have been found by this
        // point. It shows the state left by any earlier check before the new check finishes.
        refreshUpdateButtons();
        // Passes false here, while the check button passes true, so the automatic check on opening
        // is told apart from a user-requested one. The result arrives later through
        // onEventMainThread.
        updateManager.checkUpdate(this, false);
    }

    @Override
    protected void initViews() {
        setTitleText(2131165314);
        findViews();
        setListeners();
        showDivideLineBelowActionBar();
    }

    void findViews() {
        versionView = (TextView) findViewById(R.id.version);

        checkUpdateButton = (Button) findViewById(R.id.checkUpdateButton);
        downloadButton = (Button) findViewById(R.id.downloadButton);

        termsView = (TextView) findViewById(R.id.terms_view);
        privacyView = (TextView) findViewById(R.id.privacy_view);
    }

    void setListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateManager.installUpdate();
            }
        });
        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateManager.checkUpdate(AboutActivity.this, true);
            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title handed to the web screen is the link's own visible text, so changing
                // the label also changes the page title.
                MyWebActivity.start(AboutActivity.this, Global.Url.tosPageUrl, termsView.getText().toString());
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebActivity.start(AboutActivity.this, Global.Url.privacyPageUrl, privacyView.getText().toString());
            }
        });
        // The version row opens DebugActivity only when DebugManager reports debug mode; otherwise
        // the row gets no click listener.
        if (DebugManager.getInstance(this).isDebug()) {
            findViewById(R.id.versionLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AboutActivity.this, DebugActivity.class));
                }
            });
        }
    }

    @Override
    protected void initData() {

        String version = AppInfo.getInstance(this).getVersion();
        // The label is the resource string followed directly by VersionUtil.trimVersion of the
        // stored version, with no separator added here.
        versionView.setText(getText(2131165315) + VersionUtil.trimVersion(version));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is in the foreground. Refreshing right after
        // registering picks up any result that arrived while the screen was unregistered.
        EventBus.getDefault().register(this);
        refreshUpdateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exactly one of the two buttons is visible at a time: download when updateManager already
     * holds an update, check otherwise.
     */
    void refreshUpdateButtons() {
        if (updateManager.hasUpdate()) {
            checkUpdateButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            checkUpdateButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread for each UpdateResultEvent, so the visibility changes
     * need no thread switch.
     */
    public void onEventMainThread(UpdateManager.UpdateResultEvent event) {
        refreshUpdateButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkUpdateButton:
                updateManager.checkUpdate(this, true);
                break;
            default:
                break;
        }
    }
}
