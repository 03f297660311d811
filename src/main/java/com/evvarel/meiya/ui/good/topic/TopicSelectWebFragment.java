/*
 * A web page for choosing topics, hosted in a SingleFragmentActivity that is started for a result.
 * Once the view exists, it adds a right title button, a title bar listener and the add_good_topic
 * page handler. checkForbiddenWords then checks text and hands the result intent to a
 * continuation.
 */
package com.evvarel.meiya.ui.good.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.good.publish.ForbiddenWordsManager;
import com.evvarel.meiya.ui.web.MyWebFragment;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

public class TopicSelectWebFragment extends MyWebFragment {
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_TOPIC_FORBIDDEN = "编辑推荐";
    private ForbiddenWordsManager mForbiddenWordsManager;

    public static void startAsActivityForResult(Activity context, int requestCode) {

        // The arguments are built by createArgs from the topic selection URL that OfflineManager
        // provides.
        Bundle bundle = createArgs(OfflineManager.getInstance().getTopicSelectUrl(), null, true);

        SingleFragmentActivity.startActivityForResult(context, TopicSelectWebFragment.class, bundle, requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseTitleBar().setRightText("完成");
        getBaseTitleBar().setOnClickTitleBarListener(new TopicSelectTitleBarListener(this));
        // The manager is created only here, so checkForbiddenWords needs onViewCreated to have run
        // first.
        mForbiddenWordsManager = new ForbiddenWordsManager();
        setupTopicSelectorAction();
    }

    void setupTopicSelectorAction() {
        registerHandler("add_good_topic", new AddGoodTopicHandler(this));
    }

    final void checkForbiddenWords(String content, Intent intent) {
        showProgressDialog("请稍候...");
        mForbiddenWordsManager.checkForbiddenWords(new int[] {0, 3}, content)
                .continueWith(new ForbiddenWordsContinuation(this, intent), bolts.Task.UI_THREAD_EXECUTOR);
    }
}
