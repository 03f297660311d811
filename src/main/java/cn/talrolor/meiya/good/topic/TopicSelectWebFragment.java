/*
 * Web page fragment for picking a topic, opened inside a single-fragment activity for a result.
 * The native title button, relabelled "完成", asks the page through the JavaScript bridge to
 * confirm. The page then calls the registered "add_good_topic" handler with the chosen topic's id
 * and name. That topic is wrapped in a result Intent and its name is sent to
 * ForbiddenWordsManager. The Intent is delivered with RESULT_OK when the check passes or when the
 * check request itself fails; a flagged name only shows a toast.
 */
package cn.talrolor.meiya.good.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.good.publish.ForbiddenWordsManager;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;
import cn.talrolor.meiya.web.MyWebFragment;
import cn.talrolor.meiya.web.WebViewJavascriptBridge;

import org.json.JSONObject;

/**
 * 话题选择webview
 *
 * @see MyWebFragment
 */
public class TopicSelectWebFragment extends MyWebFragment {
    public static final String EXTRA_TOPIC = "topic";

    public static void startAsActivityForResult(Activity activity, int requestCode) {
        // Loads the topic page URL; the result comes back to the given activity under requestCode,
        // with EXTRA_TOPIC holding a Topic.
        SingleFragmentActivity.startActivityForResult(activity, TopicSelectWebFragment.class,
                createArgs(Global.Url.topicPageUrl, null, true), requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 显示完成按钮
        TextView backBtnView = (TextView) findViewById(2131493456);
        backBtnView.setText("完成");
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBridge().callHandler("confirm_add_good_topic");
            }
        });

        // Created before the handler is registered, because the handler's check depends on it.
        mForbiddenWordsManager = new ForbiddenWordsManager();
        setupTopicSelectorAction();
    }

    private ForbiddenWordsManager mForbiddenWordsManager;

    /**
     * 注册选择话题的动作并处理。
     */
    void setupTopicSelectorAction() {
        registerHandler("add_good_topic", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                logger.debug("handle: " + data);

                // Data that is not a JSONObject is ignored, so no result is returned for it.
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject jsonData = (JSONObject) data;
                    // A missing id defaults to 0.
                    long topicId = jsonData.optLong("id", 0);
                    String topicName = jsonData.optString("name");

                    final Topic topic = new Topic();
                    topic.id = topicId;
                    topic.name = topicName;

                    final Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_TOPIC, topic);

                    checkForbiddenWords(topicName, resultIntent);
                }
            }
        });
    }

    private void checkForbiddenWords(String input, final Intent resultIntent) {
        mForbiddenWordsManager.checkWords(builderForbiddenRequest(input),
                new BaseProcess.ResponseCallBack<ForbiddenWord>() {
                    @Override
                    public void onResponse(HttpResponse<ForbiddenWord> response) {
                        // A false result keeps the screen open and only shows a toast.
                        if (response.data.result) {
                            invokeOnResultCallback(Activity.RESULT_OK, resultIntent);
                        } else {
                            ToastUtil.showToastNow("包含违禁信息请修改后提交");
                        }
                    }

                    // If the check request fails, the error message is shown and the topic is
                    // still returned.
                    @Override
                    public void onException(HttpException e) {
                        ToastUtil.showToastNow(e.message);
                        invokeOnResultCallback(Activity.RESULT_OK, resultIntent);
                    }
                });
    }

    private ForbiddenWord builderForbiddenRequest(String input) {
        ForbiddenWord request = new ForbiddenWord();
        request.content = input;
        request.types = "0,3";
        return request;
    }
}
