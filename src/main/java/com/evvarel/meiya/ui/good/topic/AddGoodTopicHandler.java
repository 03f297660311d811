package com.evvarel.meiya.ui.good.topic;

import android.content.Intent;
import android.text.TextUtils;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.utils.ToastUtils;

import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "add_good_topic": the topic the user picked or typed ({"id", "name"} or the name
 * itself). The editors' own topic name can not be taken; any other name is checked for forbidden
 * words before it goes back to the publish page.
 */
final class AddGoodTopicHandler implements WVJBHandler {
    private final TopicSelectWebFragment mFragment;

    AddGoodTopicHandler(TopicSelectWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (data == null) {
            return;
        }
        Topic topic = new Topic();
        if (data instanceof JSONObject) {
            topic.id = ((JSONObject) data).optLong("id");
            topic.name = ((JSONObject) data).optString("name");
        } else {
            topic.name = data.toString();
        }
        topic.name = topic.name == null ? null : topic.name.trim();
        if (TextUtils.isEmpty(topic.name)) {
            return;
        }
        if (TopicSelectWebFragment.EXTRA_TOPIC_FORBIDDEN.equals(topic.name)) {
            ToastUtils.show("不能添加该话题");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(TopicSelectWebFragment.EXTRA_TOPIC, topic);
        mFragment.checkForbiddenWords(topic.name, intent);
    }
}
