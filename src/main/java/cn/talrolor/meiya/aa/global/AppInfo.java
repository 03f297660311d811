/*
 * Process-wide singleton that fetches the app's channel and version name on first request and
 * caches them.
 */
package cn.talrolor.meiya.aa.global;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.util.ChannelUtil;
import cn.talrolor.meiya.aa.util.VersionUtil;

public class AppInfo {

	private static AppInfo instance;
	protected Context context;
	String channel;
	String version;

	public static AppInfo getInstance(Context context) {
		if (instance == null) {
			// Stores the application context, not the caller's, so no Activity is retained.
			instance = new AppInfo(context.getApplicationContext());
		}
		return instance;
	}

	protected AppInfo(Context context) {
		this.context = context;
	}

    public String getChannel() {
        // Only a non-empty value is cached, so a null or empty result is fetched again on the next
        // call.
        if(TextUtils.isEmpty(channel)){
            channel = ChannelUtil.getChannel(context);
        }
        return channel;
    }

	public String getVersion() {
		if (TextUtils.isEmpty(version)) {
            version = VersionUtil.getVersionName(context);
        }
		return version;
	}
}
