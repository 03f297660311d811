/*
 * Fetches the latest version record, decides whether it applies to this install, and reports the
 * result through an UpdateCallback. checkUpdate stores the record and passes it to handleUpdate.
 * handleUpdate requires that compareVersion returns -1 and that the channel, OS-level and
 * app-version filters all match. showUpdateDialog sets a callback that first tries a previously
 * downloaded APK and otherwise shows UpdateDialog, whose OK button starts UpdateService.
 */
package com.evvarel.beauty.component.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.baselibrary.utils.ChannelUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.io.File;
import java.io.IOException;

public class UpdateChecker {
    private String appVersion;
    private UpdateCallback callback;
    private Context context;
    private Update update;

    public UpdateChecker(Context context) {
        this.context = context;
        this.appVersion = AppUtils.getVersionName(context);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate() {
        ApiClient.getInstance().getApi().getLatestVersion().compose(ResponseTransformers.unwrapBody()).compose(RxUtils.subscribeIoObserveMain()).subscribe(new ApiSubscriber<Update>() {
            @Override
            public void onSuccess(Update data) {
                // Stored before handleUpdate runs, because handleUpdate passes this field, not its
                // argument, to onUpdateAvailable.
                UpdateChecker.this.update = data;
                UpdateChecker.this.handleUpdate(UpdateChecker.this.update);
            }

            @Override
            public void onApiError(ApiException e) {
                if (UpdateChecker.this.callback != null) {
                    UpdateChecker.this.callback.onError(e.getMessage());
                }
            }
        });
    }

    public void showUpdateDialog(final Activity activity) {
        // Replaces any callback set earlier. onNoUpdate and onError do nothing, so the user sees a
        // dialog only when an update is available.
        setCallback(new UpdateCallback() {
            @Override
            public void onUpdateAvailable(boolean force, final Update update) {
                // When a successfully downloaded APK for this version is installed, the dialog is
                // skipped.
                if (!UpdateChecker.this.installCachedApk(update.getVersion())) {
                    UpdateDialog dialog = new UpdateDialog(activity);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // UpdateService reads these two extras to build the request and the
                            // file name.
                            Intent intent = new Intent(activity, UpdateService.class);
                            intent.putExtra("url", update.getUrl());
                            intent.putExtra("version", update.getVersion());
                            activity.startService(intent);
                        }
                    });
                    dialog.showUpdate(force, update);
                }
            }

            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onError(String message) {
            }
        });
        checkUpdate();
    }

    public boolean installCachedApk(String version) {
        // When CacheManager.updateDir exists, the cache is ignored and false is returned, so the
        // caller shows the dialog.
        if (new File(CacheManager.updateDir).exists()) {
            return false;
        }
        boolean success = new UpdatePrefs(this.context).isDownloadSuccess();
        File dir = new File(CacheManager.tempDir);
        File apkFile = new File(dir, "meiya" + version + ".apk");
        // Rejects a version string that would resolve the file outside tempDir, for example one
        // containing path separators.
        if (!isInsideDir(dir, apkFile)) {
            return false;
        }
        // If the success flag is set and the file is non-empty, the APK is installed and true is
        // returned. If the flag is unset and the file exists, the leftover file is deleted. Every
        // other case just returns false.
        if (success) {
            if (!apkFile.exists() || apkFile.length() <= 0) {
                return false;
            }
            AppUtils.installApk(this.context, apkFile);
            return true;
        } else if (!apkFile.exists()) {
            return false;
        } else {
            apkFile.delete();
            return false;
        }
    }

    public void handleUpdate(Update update) {
        if (update == null) {
            return;
        }
        // Only a result of exactly -1 counts as newer; any other result reports no update.
        if (AppUtils.compareVersion(update.getVersion(), this.appVersion) == -1) {
            boolean isForceUpdate = isForceUpdate(update.getForceUpdate());
            boolean isChannelMatch = isChannelMatch(update.getUpdateChannel());
            boolean isOsVersionMatch = isOsVersionMatch(update.getUpdateOsVersion());
            boolean isAppVersionMatch = isAppVersionMatch(update.getUpdateAppVersion());
            // The force flag does not gate availability; it only decides whether the dialog hides
            // its cancel button.
            if (isChannelMatch && isOsVersionMatch && isAppVersionMatch) {
                if (this.callback != null) {
                    this.callback.onUpdateAvailable(isForceUpdate, this.update);
                }
            } else if (this.callback != null) {
                this.callback.onNoUpdate();
            }
        } else if (this.callback != null) {
            this.callback.onNoUpdate();
        }
    }

    private boolean isForceUpdate(String versions) {
        if (TextUtils.isEmpty(versions)) {
            return false;
        }
        if (versions.contains(this.appVersion)) {
            return true;
        }
        return isInList(versions, this.appVersion);
    }

    private boolean isChannelMatch(String channel) {
        return TextUtils.isEmpty(channel) || channel.contains(ChannelUtils.getChannel(this.context));
    }

    private boolean isOsVersionMatch(String osVersion) {
        return TextUtils.isEmpty(osVersion) || osVersion.contains(Build.VERSION.SDK_INT + "");
    }

    private boolean isAppVersionMatch(String appVersion) {
        return TextUtils.isEmpty(appVersion) || appVersion.contains(this.appVersion) || isInList(appVersion, this.appVersion);
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved; an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits on commas without trimming and matches an entry exactly or as a dotted prefix. For
     * val 2.4.1 and the list "2.3,2.4", 2.3 fails and 2.4 matches because 2.4.1 starts with
     * "2.4.". A space after a comma would stop the match.
     */
    private boolean isInList(String listString, String val) {
        for (String item : listString.split(",")) {
            if (val.equals(item) || val.startsWith(item + ".")) {
                return true;
            }
        }
        return false;
    }
}
