/*
 * Sub-screen that posts sample notifications. Each entry of the static pushMessages list becomes a
 * row titled with the pair's label and summarized with the message's goto_value. Tapping a row
 * hands that message to PushNotifier. The list is filled once, when the class is loaded, and every
 * instance shares it.
 */
package com.evvarel.beauty.ui.debug;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Pair;

import com.evvarel.beauty.component.push.PushMessage;
import com.evvarel.beauty.component.push.PushNotifier;

import java.util.ArrayList;

public class PushDebugScreen extends DebugScreen {
    public PushDebugScreen(PreferenceActivity activity) {
        super(activity, createScreen("测试推送消息", "通知栏消息",
                activity));
    }

    @Override
    protected void buildPreferences() {
        for (Pair<String, PushMessage> itemPushMessage : pushMessages) {
            addPushPreference(itemPushMessage.first, itemPushMessage.second);
        }
    }

    /**
     * Keys come from randomKey; returning false leaves the click unhandled as far as the framework
     * is concerned, and the notification is still shown.
     */
    private void addPushPreference(final String s, final PushMessage pushMessage) {
        addClickPreferenceWithKey(s, pushMessage.goto_value,
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        PushNotifier.getInstance().showNotification(pushMessage);
                        return false;
                    }
                });
    }

    //推动数据
    private static final ArrayList<Pair<String, PushMessage>> pushMessages = new ArrayList<Pair<String, PushMessage>>();

    static {
        // Ten entries are added, and rows appear in this order; the first two share the label
        // "message", so only their summaries tell them apart.
        PushMessage message;

        message = new PushMessage("message", "url",
                "meiya://messages/0", "花蕾", "推送message", "SystemNotification", "121");
        pushMessages.add(new Pair("message", message));

        message = new PushMessage("message", "url",
                "meiya://messages/1", "花蕾", "推送赞与喜欢", "SystemNotification", "122");
        pushMessages.add(new Pair("message", message));

        message = new PushMessage("goto", "url",
                "meiya://tutorials/1100026", "花蕾", "推送教程", "SystemNotification", "123");
        pushMessages.add(new Pair("教程", message));

        message = new PushMessage("goto", "url",
                "meiya://channels/2", "花蕾", "推送频道", "SystemNotification", "124");
        pushMessages.add(new Pair("频道", message));

        message = new PushMessage("goto", "url",
                "meiya://answers/2", "花蕾", "推送回答", "SystemNotification", "125");
        pushMessages.add(new Pair("回答", message));

        message = new PushMessage("goto", "url",
                "meiya://questions/2", "花蕾", "推送问题", "SystemNotification", "126");
        pushMessages.add(new Pair("问题", message));

        message = new PushMessage("goto", "url",
                "meiya://trials/55", "花蕾", "推送试用", "SystemNotification", "127");
        pushMessages.add(new Pair("试用", message));

        message = new PushMessage("goto", "url",
                "meiya://users/10023", "花蕾", "推送用户", "SystemNotification", "128");
        pushMessages.add(new Pair("用户", message));

        message = new PushMessage("goto", "url",
                "local://points/prize.html?enable_refresh=1#id=21", "花蕾", "推送Local链接", "SystemNotification", "129");
        pushMessages.add(new Pair("Local链接", message));

        message = new PushMessage("goto", "url",
                "http://www.blossom.example/", "花蕾", "推送链接", "SystemNotification", "130");
        pushMessages.add(new Pair("Http链接", message));
    }

}
