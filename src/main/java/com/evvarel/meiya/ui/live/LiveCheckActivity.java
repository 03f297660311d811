/*
 * Acts as a pass-through screen that checks login before entering a live room. It reads the room
 * id from the extras. A logged-in user has the room opened through PageApi. Anyone else gets a
 * LoginDialog carrying the room id and the LOGIN_TO_LIVE_ROOM tag. The activity finishes
 * immediately on both paths.
 */
package com.evvarel.meiya.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.user.account.LoginDialog;

/**
 * @desc 跳转直播间检查
 */
public class LiveCheckActivity extends Activity {
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String LOGIN_TO_LIVE_ROOM="login_to_liveroom";
    public static final String TAG = "LiveCheckActivity";
    private int mRoomId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // If the Intent or the extra is missing, mRoomId stays 0, and 0 is then passed on as
            // the room id.
            mRoomId = new BundleReader(intent.getExtras()).getInt(EXTRA_ROOM_ID, 0);
        }
        if (UserManager.getInstance().isLoggedIn()) {
            // The int id is converted to a string, for example 42 becomes "42".
            new PageApi(this).openLiveRoom("" + mRoomId);
            finish();
        } else {
            new LoginDialog(this).show(mRoomId,LOGIN_TO_LIVE_ROOM);
            finish();
        }
    }
}
