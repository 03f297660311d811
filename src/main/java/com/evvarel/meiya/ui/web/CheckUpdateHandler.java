/*
 * Bridge handler that compares the server's latest version name with the installed one. It then
 * shows either the update dialog or a toast saying the app is current. The activity is captured
 * once, before the request, and reused inside the response callback.
 */
package com.evvarel.meiya.ui.web;

import android.app.Activity;
import android.content.pm.PackageManager;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.update.Update;
import com.evvarel.meiya.cmpts.update.UpdateDialog;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.utils.ToastUtils;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "check_version_upgrade": asks the server for the latest version and offers it in the
 * update dialog when it differs from this one; "已是最新版本" otherwise.
 */
final class CheckUpdateHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CheckUpdateHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        RestClient.getInstance().getApiService().getUpdateInfo().enqueue(new ApiCallback<>(new ResponseCallBack<Update>() {
            @Override
            public void onSuccess(HttpResponse<Update> response) {
                Update update = response.data;
                // If the package lookup fails, current stays empty, so any non-null server version
                // counts as different and the dialog is offered.
                String current = "";
                try {
                    current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Versions are compared as exact strings: server "2.1.0" against installed "2.1.0"
                // gives the toast, while "2.1.1" gives the dialog. A null update or a null version
                // also gives the toast.
                if (update == null || update.getVersion() == null || update.getVersion().equals(current)) {
                    ToastUtils.show("已是最新版本");
                } else if (!activity.isFinishing()) {
                    // An isManadatory value of exactly 1 makes the dialog mandatory; any other
                    // value makes it optional.
                    UpdateDialog dialog = new UpdateDialog(activity, update.getIsManadatory() == 1);
                    dialog.setContent(update.getIntroduction());
                    dialog.setAppVersion(update.getVersion());
                    dialog.setPackageSize(update.getPackageSize());
                    dialog.setDownloadUrl(update.getUrl());
                    dialog.show();
                }
                if (callback != null) {
                    callback.call("OK");
                }
            }

            @Override
            public void onException(HttpException e) {
                // A failed request only shows the toast "check for update failed".
                ToastUtils.show("检查更新失败");
            }
        }));
    }
}
