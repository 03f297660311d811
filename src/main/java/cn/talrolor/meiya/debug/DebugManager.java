/*
 * Process-wide holder, created on first use with the application context, that combines manifest
 * meta-data flags with stored debug preferences. applyUrls copies the preference values into
 * Global.Url and rebuilds the URLs, but only while the MEIYA_DEBUG flag is on. showBetaDialog
 * shows its notice at most once per process, and only on the beta channel.
 */
package cn.talrolor.meiya.debug;

import android.app.Activity;
import android.content.Context;

import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;

import com.evvarel.meiya.R;

public class DebugManager {
    private static DebugManager instance;

    public static DebugManager getInstance(Context context) {
        if (instance == null) {
            instance = new DebugManager(context.getApplicationContext());
        }
        return instance;
    }

    protected Context context;
    MetaDataManager metaDataManager;
    DebugPreference preference;

    public DebugManager(Context context) {
        this.context = context;
        metaDataManager = MetaDataManager.getInstance(this.context);
        preference = new DebugPreference(this.context);
    }

    public boolean isDebug() {
        // Each flag defaults to true when the manifest has no such entry or its meta-data could
        // not be read.
        return metaDataManager.getBoolean("MEIYA_DEBUG", true);
    }

    public boolean isLogEnabled() {
        return metaDataManager.getBoolean("MEIYA_LOG", true);
    }

    public boolean isUmengEnabled() {
        return metaDataManager.getBoolean("MEIYA_UMENG", true);
    }

    public DebugPreference getPreference() {
        return preference;
    }

    public void applyUrls() {
        if (isDebug()) {
            Global.Url.urlDebug = preference.isUseDebugUrl();
            // The fields are set before initUrls so the rebuild sees them; with the prefix off,
            // the override host is cleared to null.
            Global.Url.overrideHost = preference.isUseWwwPrefix() ? preference.getWwwPrefix() : null;
            Global.Url.initUrls();
        }
    }

    public boolean isBetaChannel() {
        // A missing channel gives null from getString, which "beta".equals treats as not beta.
        return "beta".equals(metaDataManager.getString("UMENG_CHANNEL"));
    }

    boolean dialogShown = false;

    public void showBetaDialog(Activity activity) {
        if (!isBetaChannel()) {
            return;
        }
        if (dialogShown) {
            return;
        }
        // The flag lives on the singleton, so later activities skip the dialog for the rest of the
        // process.
        dialogShown = true;
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getResources().getString(R.string.toast_dev));
        new MeiyaDialogHelper(activity).showDialog(builder.toString(), "确定", null, null, null);
    }
}
