/*
 * On the sign-in alarm broadcast, it builds a sign-in reminder through the alarm helper and shows
 * it as a notification. This happens only while the settings store reports that the user has not
 * signed in.
 */
package cn.talrolor.meiya.aa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.meiya.aa.util.LogUtil;

import com.evvarel.meiya.cmpts.push.PushMessage;
import com.evvarel.meiya.cmpts.push.PushNotifier;

public class SignInAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("签到提醒");
        if(intent != null && !new SettingsStore().isSignedIn() && "com.app.meiya.alarm.signin".equals(intent.getAction())){
            AlarmHelper.initialize();
            PushMessage message = AlarmHelper.buildSignInMessage(context);
            PushNotifier.getInstance();
            PushNotifier.showNotification(message);
        }
    }
}
