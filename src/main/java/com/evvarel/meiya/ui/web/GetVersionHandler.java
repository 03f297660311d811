/*
 * Sends the version name from this package's PackageInfo as {"version": ...}.
 */
package com.evvarel.meiya.ui.web;

import android.content.pm.PackageManager;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_version": {"version": the program's version name}.
 */
final class GetVersionHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetVersionHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // No callback or no activity means no answer, since the package manager comes from the
        // activity.
        if (callback == null || fragment.getActivity() == null) {
            return;
        }
        // Stays "" if the package lookup throws NameNotFoundException, which is only logged.
        String version = "";
        try {
            // Flag 0 asks for no extra package details; versionName is filled without them.
            version = fragment.getActivity().getPackageManager()
                    .getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        callback.call(fragment.singleEntryJSONObject("version", version));
    }
}
