package com.evvarel.meiya.cmpts.update;

import android.content.Context;

import com.evvarel.meiya.cmpts.AppPreference;

/**
 * The main screen's hold on the program update: who is told of an update, and whether one is
 * being downloaded (UpdateService keeps that state in AppPreference).
 */
public class UpdateManager {
    private final AppPreference preference;
    private UpdateListener listener;

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context.getApplicationContext();
        preference = new AppPreference(context);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public boolean isUpdating() {
        return preference.isDownloading();
    }

    /** Whether version (dotted numbers, e.g. 4.2.0) is above current (e.g. 4.1.2.1131); missing parts count 0. */
    static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x;
            int y;
            try {
                x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            } catch (NumberFormatException e) {
                return false;
            }
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    public void setUpdateCallback(UpdateListener listener) {
        setListener(listener);
    }

    /**
     * Asks the server for the latest version; the listener hears alreadyLast when it is not newer
     * than this one, update with it otherwise, exception when the server can't be asked.
     */
    public void checkUpdate() {
        com.evvarel.meiya.cmpts.rest.RestClient.getInstance().getApiService().getUpdateInfo().enqueue(
                new com.evvarel.meiya.cmpts.rest.callback.ApiCallback<>(new com.evvarel.meiya.library.list.base.ResponseCallBack<Update>() {
                    @Override
                    public void onSuccess(com.evvarel.meiya.library.list.base.HttpResponse<Update> response) {
                        if (listener == null) {
                            return;
                        }
                        Update update = response.data;
                        String current = com.evvarel.baselibrary.utils.AppUtils.getVersionName(context);
                        if (update == null || update.getVersion() == null || current == null || current.isEmpty()
                                || !isNewer(update.getVersion(), current)) {
                            listener.alreadyLast();
                        } else {
                            listener.update(update.getIsManadatory() == 1, update);
                        }
                    }

                    @Override
                    public void onException(com.evvarel.meiya.library.list.base.HttpException e) {
                        if (listener != null) {
                            listener.exception(e.getMessage());
                        }
                    }
                }));
    }
}
