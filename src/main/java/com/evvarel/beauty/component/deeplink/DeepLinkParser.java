package com.evvarel.beauty.component.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evvarel.beauty.component.router.AppRouter;

public class DeepLinkParser {
    public static void parseDeepLink(Context context, Uri data) {
        if (data == null) {
            return;
        }

        Log.d("ParseDeepLink", "parseDeepLink: " + data.toString());

        String path = data.getPath();
        String host = data.getHost();

        if (!"meiya".equals(data.getScheme()) || !"applinks".equals(host) || !path.startsWith("/page=")) {
            return;
        }

        // replace removes every "/page=" occurrence, not just the leading one.
        String link = path.replace("/page=", "");

        Log.d("ParseDeepLink", "parseDeepLink: link " + link);

        if (!TextUtils.isEmpty(link)) {
            AppRouter.getInstance().openUri(link);
        }
    }
}
