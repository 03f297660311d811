/*
 * Entry activity that asks for runtime permissions through a PermissionManager holding one
 * PermissionRequest2. When that request reports success, it finishes and opens MainTabActivity
 * with a fade. On failure the callback does nothing, so the activity stays open.
 * onRequestPermissionsResult hands the system's answer back to the manager, which in turn calls
 * the callback.
 */
package com.evvarel.meiya.ui.welcome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.permission.PermissionManager;
import com.evvarel.meiya.cmpts.permission.PermissionRequest2;
import com.evvarel.meiya.tinker.util.LeakWatcher;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;

public class LauncherActivity extends Activity {

    public static final String TAG = "LauncherActivity";

    /**
     * Kept in a field so onRequestPermissionsResult can pass results to the same manager that made
     * the request.
     */
    private PermissionManager mPermissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionManager = new PermissionManager();
        PermissionRequest2 request2 = new PermissionRequest2(this);
        request2.setCallback(new PermissionRequest2.Callback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    // finish() is called before startActivity, and both still take effect because
                    // finishing is not immediate.
                    finish();
                    Intent intent = new Intent(LauncherActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    LauncherActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        mPermissionManager.addRequest(request2);
        // Must come after addRequest, or there is nothing to request.
        mPermissionManager.requestPermissions();
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the request callback would never fire.
        mPermissionManager.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the per-app heap limit in MB and the system's free memory, logs them in debug mode,
     * passes the limit to LeakWatcher and stores a text summary in AppPreference.
     */
    final void getClassMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(memoryInfo);

        int memClass = am.getMemoryClass();

        if (AppConfig.getInstance().isDebugMode()) {
            // availMem is in bytes, and the shift by 10 gives kilobytes; for example 2147483648 >>
            // 10 = 2097152K.
            Logger2.debug("getClassMemoryInfo", "分配内存:" + memClass + "M");

            //系统剩余内存，单位为KB.
            Logger2.debug("getClassMemoryInfo", "系统剩余内存:" + (memoryInfo.availMem >> 10) + "K");
        }
        StringBuffer msg = new StringBuffer();
        msg.append("\n[内存信息]\n");
        //应用程序分配到的内存大小
        msg.append("分配内存:").append(memClass + "M,");
        //系统剩余内存
        msg.append("系统剩余内存:").append((memoryInfo.availMem >> 10) + "K.");

        // The value passed is memClass, in MB.
        LeakWatcher.getInstance().setLowHeapSize(memClass);
        new AppPreference(getApplicationContext()).saveMemoryInfo(new String(msg));
    }
}
