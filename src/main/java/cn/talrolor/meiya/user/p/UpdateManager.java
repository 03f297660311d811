/*
 * Checks for app updates through the Umeng update agent, at most once per second unless a forced
 * update applies, and keeps the latest UpdateResponse for hasUpdate and installUpdate. Whether an
 * update is forced depends on a list of versions read from online config through
 * OnlineConfigAgent, and the answer is cached once it is true. Each check records its time in
 * UpdatePreference and registers a one-shot listener. That listener stores or clears the response,
 * shows UpdateDialog when an update exists, and posts UpdateResultEvent on the EventBus.
 */
package cn.talrolor.meiya.user.p;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.global.AppInfo;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.user.v.UpdateDialog;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateManager {

    /**
     * Lazily created singleton; getInstance keeps only the application context, not the Context
     * passed in.
     */
    static private UpdateManager instance;
    protected Context context;
    UpdatePreference preference;
    UpdateResponse updateResponse;
    /**
     * Once true it stays true for the life of the instance; a false result is checked again on the
     * next call.
     */
    boolean forceUpdate = false;

    static public UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    public UpdateManager(Context context) {
        this.context = context;
        preference = new UpdatePreference(this.context);
    }

    public UpdateResponse getUpdateResponse() {
        return updateResponse;
    }

    public boolean hasUpdate() {
        return getUpdateResponse() != null;
    }

    public void checkUpdate(Activity activity) {
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);

        // shouldCheckUpdate runs first, and isForceUpdate reads the online config only when that
        // throttle blocks the check.
        if (shouldCheckUpdate() || isForceUpdate()) {
            checkUpdate(activity, false);
        }
    }

    boolean isForceUpdate() {
        if (forceUpdate) {
            return true;
        } else {
            forceUpdate = checkForceUpdateConfig();
            return forceUpdate;
        }
    }

    boolean checkForceUpdateConfig() {
        String config = OnlineConfigAgent.getInstance().getConfigParams(context, "force_update");
        if(!TextUtils.isEmpty(config)) {
            // The config is a comma-separated version list matched exactly against AppInfo's
            // version: "1.2,1.3" matches 1.3, but "1.2, 1.3" does not, because the parts are not
            // trimmed.
            String[] versions = config.split(",");
            if(versions.length > 0) {
                AppInfo info = AppInfo.getInstance(context);
                for (String version : versions) {
                    if (version.equals(info.getVersion())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void checkUpdate(final Activity activity, final boolean toast) {
        // With no network nothing is saved, so the next automatic check is not throttled.
        if (!NetworkUtils.isConnected(activity)) {
			if (toast) {
                ToastUtil.showToastNow("没有网络");
            }
            return;
        }

        // The time is stored before the result arrives, so a failed or timed-out check still
        // counts for shouldCheckUpdate.
        preference.saveLastCheckTime(System.currentTimeMillis());
        if (toast) {
            ToastUtil.showToastNow("正在检查...");
        }
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                switch (i) {
                    case 1: // has no update
                        if (toast) {
                            ToastUtil.showToastNow("当前是最新版本");
                        }
                        UpdateManager.this.updateResponse = null;
                        break;
                    case 0: // has update
                        UpdateManager.this.updateResponse = updateResponse;
                        new UpdateDialog(activity, isForceUpdate()).show();
                        break;
                    case 3: // time out
                        if (toast) {
                            ToastUtil.showToastNow("服务器忙，请重试。");
                        }
                        break;
                }
                // The listener is removed after one result, and UpdateResultEvent is posted for
                // every code, including unhandled ones; a timeout leaves updateResponse as it was.
                UmengUpdateAgent.setUpdateListener(null);

                EventBus.getDefault().post(new UpdateResultEvent());
            }
        });
        UmengUpdateAgent.update(activity);
    }

    boolean shouldCheckUpdate() {
        // getLastCheckTime returns -1 when nothing is stored, so the first check always passes;
        // after that a check is due once more than 1000 ms have passed.
        return System.currentTimeMillis() - preference.getLastCheckTime() > 1000;
    }

    public void installUpdate() {
        // Installs the file Umeng reports as already downloaded; if there is none, it starts the
        // download instead.
        File file = UmengUpdateAgent.downloadedFile(context, getUpdateResponse());
        if(file != null) {
            UmengUpdateAgent.startInstall(context, file);
        } else {
            UmengUpdateAgent.startDownload(context, getUpdateResponse());
        }
    }

    public static class UpdateResultEvent {
    }
}
