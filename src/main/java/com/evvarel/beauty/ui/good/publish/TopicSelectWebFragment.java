/*
 * Hosts the topic selection web page inside a SingleFragmentActivity started for a result. The
 * toolbar's right button, labelled "完成", calls the page's confirm_add_good_topic handler. The
 * add_good_topic native handler takes a JSON object with id and name and builds a Topic from it. A
 * name equal to EXTRA_TOPIC_FORBIDDEN only shows a toast. Any other name goes through the
 * forbidden-word check, and only a successful check passes RESULT_OK with the topic under "topic"
 * to invokeOnResultCallback.
 */
package com.evvarel.beauty.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.beauty.ui.web.MyWebFragment;
import com.evvarel.beauty.ui.web.WebViewJavascriptBridge;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

import org.json.JSONObject;

public class TopicSelectWebFragment extends MyWebFragment {

    public static final String EXTRA_TOPIC = "topic";
    /**
     * Not an intent key but a topic name that cannot be chosen.
     */
    public static final String EXTRA_TOPIC_FORBIDDEN = "编辑推荐";

    public static void startAsActivityForResult(Activity activity, int requestCode) {
        SingleFragmentActivity.startActivityForResult(activity, TopicSelectWebFragment.class, createArgs(H5PackageManager.getInstance().getTopicUrl(), null, true), requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBarWeb.setRightText("完成");
        mToolBarWeb.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                KeyboardUtils.hideKeyboardForActivity(getActivity());
                // The keyboard is hidden first so it does not stay open once the activity
                // finishes.
                getActivity().finish();
            }

            @Override
            protected void onRightClick(View v) {
                getBridge().callHandler("confirm_add_good_topic");
            }
        });
        setupTopicSelectorAction();
    }

    void setupTopicSelectorAction() {
        registerHandler("add_good_topic", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.ResponseCallback responseCallback) {
                Logger.debug("MyWebFragment", "handle: " + data);
                // Data that is null or not a JSONObject is ignored, and nothing is returned.
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject jo = (JSONObject) data;
                    // A missing id becomes 0, and optString returns an empty string for a missing
                    // name, so name is never null below.
                    long id = jo.optLong("id", 0L);
                    String name = jo.optString("name");
                    Topic topic = new Topic();
                    topic.id = id;
                    topic.name = name;
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TOPIC, topic);
                    if (name.equals(EXTRA_TOPIC_FORBIDDEN)) {
                        ToastUtils.showToast(getString(R.string.topic_alert_recommend));
                    } else {
                        checkForbiddenWords(name, intent);
                    }
                }
            }
        });
    }

    private void checkForbiddenWords(String topicName, final Intent intent) {
        // The progress dialog is hidden in both the success and the API-error callback.
        showProgressDialog("请稍候...");
        ForbiddenWordChecker fwc = new ForbiddenWordChecker();
        fwc.checkTextFlat(topicName).compose(RxUtils.<ForbiddenWord>subscribeIoObserveMain()).subscribe(new ApiSubscriber<ForbiddenWord>() {
            @Override
            public void onSuccess(ForbiddenWord data) {
                hideProgressDialog();
                // The result is delivered only after the check succeeds; an API error leaves the
                // screen open with a toast.
                invokeOnResultCallback(Activity.RESULT_OK, intent);
            }

            @Override
            public void onApiError(ApiException e) {
                hideProgressDialog();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }
}
