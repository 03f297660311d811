package com.evvarel.meiya.ui.about;

import android.view.View;

import com.evvarel.meiya.cmpts.update.Update;
import com.evvarel.meiya.cmpts.update.UpdateDialog;
import com.evvarel.meiya.cmpts.update.UpdateListener;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The about screen's answer to an update check: a newer version shows "有新版本" (and, after a tap,
 * the update dialog); otherwise "检查更新" stays and a tap is told the version is the latest.
 */
final class UpdateCallback implements UpdateListener {
    private final AboutActivity activity;

    UpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void alreadyLast() {
        activity.btnHasUpdate.setVisibility(View.GONE);
        activity.btnCheckUpdate.setVisibility(View.VISIBLE);
        if (activity.clickBool) {
            ToastUtils.show("已是最新版本");
        }
        activity.clickBool = false;
    }

    @Override
    public void update(boolean isForceUpdate, Update update) {
        activity.lastVersion = update.getVersion();
        activity.btnCheckUpdate.setVisibility(View.GONE);
        activity.btnHasUpdate.setVisibility(View.VISIBLE);
        if (activity.clickBool && !activity.isFinishing()) {
            UpdateDialog dialog = new UpdateDialog(activity, isForceUpdate);
            dialog.setContent(update.getIntroduction());
            dialog.setAppVersion(update.getVersion());
            dialog.setPackageSize(update.getPackageSize());
            dialog.setDownloadUrl(update.getUrl());
            dialog.show();
        }
        activity.clickBool = false;
    }

    @Override
    public void exception(String msg) {
        if (activity.clickBool) {
            ToastUtils.show("检查更新失败");
        }
        activity.clickBool = false;
    }
}
