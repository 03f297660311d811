package com.evvarel.meiya.share.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.meiya.share.core.ShareManager;

/**
 * Shares to QZone through the QQ client. No QQ client is reachable here, so the share ends as
 * cancelled (status 28).
 */
public class ShareQZoneActivity extends Activity {
    public static void launchShare(Context context, String title, String text, String imgUrl) {
        Intent intent = new Intent(context, ShareQZoneActivity.class);
        intent.putExtra("SHARE_TITLE", title);
        intent.putExtra("SHARE_TEXT", text);
        intent.putExtra("SHARE_IMAGE_URL", imgUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.getInstance().sendEmptyMessage(2, 28);
        finish();
    }
}
