/*
 * Receives pass-through push text, parses it into a PushMessage and dispatches it, skipping a
 * repeat of the same content within one minute. onTextMessage creates a PushTimeRecorder for each
 * message, and processMessage uses it to read and then store the last content and time. Logged-in
 * users also get the message posted on the default EventBus. Parse and validation failures are
 * caught and logged, and the received count is tracked either way.
 */
package com.evvarel.meiya.cmpts.push.receiver;

import android.content.Context;

import com.google.gson.Gson;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.push.PushDispatcher;
import com.evvarel.meiya.cmpts.push.PushMessage;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.utils.StringUtils;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import in.syvatia.util.SimpleXGPushBaseReceiver;

/**
 * 信鸽推送消息Receiver。
 */
public class PushMessageReceiver extends SimpleXGPushBaseReceiver {

    private static final String TAG = "PushMessageReceiver";
    private PushTimeRecorder timeRecorder;

    /**
     * 收到信鸽透传消息时回调
     */
    @Override
    public void onTextMessage(final Context context, final XGPushTextMessage message) {
        // This must be set before handleMessage, because processMessage reads it for the duplicate
        // check.
        timeRecorder = new PushTimeRecorder(context);

        Logger2.info(TAG, TAG + ".onTextMessage: Content: " + message.getContent());
        handleMessage(message.getContent());
        StatsTracker.getInstance().trackPushReceived();
    }

    /**
     * 处理消息，出错时记录日志
     */
    private void handleMessage(final String messageContent) {
        try {
            processMessage(messageContent);
        } catch (Exception e) {
            Logger2.info(TAG, TAG + ".handleMessageAndPrintException: " + e.getMessage());
        }
    }

    /**
     * 处理具体通知信息。
     *
     * @param messageContent JSON 字符串
     * @throws java.lang.Exception
     * 消息为空或无效时抛出
     */
    private void processMessage(final String messageContent) throws Exception {
        if (StringUtils.isEmpty(messageContent)) {
            throw new Exception("Empty Message.");
        }

        // Gson returns null for the JSON text "null", which makes isValid throw
        // NullPointerException. handleMessage catches that like any other failure.
        PushMessage msg = new Gson().fromJson(messageContent, PushMessage.class);
        if (!msg.isValid()) {
            throw new Exception("Invalid message.");
        }

        if (UserManager.getInstance().isLoggedIn()) {
            postMessageEvent(msg);
        }

        // 分发消息。防止一段时间内收到相同消息进行重复处理。
        long nowTime = System.currentTimeMillis();
        // Example: the same text arriving 30000 ms after the last one is only logged. Different
        // text, or the same text after 60000 ms or more, is dispatched. Content and time are
        // stored even for skipped repeats, so each repeat restarts the one-minute window.
        long theEarlistTime = timeRecorder.getLastTime();
        String earlistMsg = timeRecorder.getLastMessage();
        // 小于1分钟就不管这个消息
        if (nowTime - theEarlistTime < 60 * 1000 && earlistMsg.equals(messageContent)) {
            Logger2.info(TAG, TAG + ":push-time: " + (nowTime - theEarlistTime));
        } else {
            PushDispatcher.getInstance();
            PushDispatcher.dispatch(msg);
        }
        // 记录消息
        timeRecorder.setLastMessage(messageContent);
        // 更新时间
        timeRecorder.setLastTime(nowTime);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Logger2.info(TAG, TAG + ".onRegisterResult: " + message.getToken());
    }

    private static void postMessageEvent(PushMessage pushMessage) {
        EventBus.getDefault().post(new MessageEvent<>(pushMessage));
    }
}
