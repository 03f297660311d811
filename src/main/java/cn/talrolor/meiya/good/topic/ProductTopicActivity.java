/*
 * Screen where the user picks a topic, either by typing one or by tapping a hot-topic tag, and
 * returns it to the caller as the "topic" string extra with RESULT_OK. initViews wires the confirm
 * and back buttons, then initData asks HotTopicProcess for the hot list. When the callback fires,
 * the list is stored and one tag per entry is added to the flow layout. Typed text must pass a
 * weighted length check before it is returned, while tapped tags return their text directly.
 */
package cn.talrolor.meiya.good.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.MyFlowLayout;
import cn.talrolor.meiya.common.m.HotTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题页面,通过edittext输入
 */
@Deprecated
public class ProductTopicActivity extends BaseActivity {
    private HotTopicProcess topicProcess;
    private Button confirmButton;
    private ImageView backButton;
    private MyFlowLayout flowLayout;
    private List<HotTopic> hotTopics = new ArrayList<>();
    private EditText topicInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_topic);
    }

    @Override
    protected void initViews() {
        topicProcess = new HotTopicProcess();
        flowLayout = (MyFlowLayout) findViewById(R.id.topic_hot_flowlayout);
        confirmButton = (Button) findViewById(R.id.topic_confirm);
        topicInput = (EditText) findViewById(R.id.topic_input);
        backButton = (ImageView) findViewById(R.id.top_navigation_back_img);
        // This one result Intent is reused by every confirm click; the tags build their own in
        // showHotTopicTags.
        final Intent intent = new Intent();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chinese characters count as 2 and others as 1, against a cap of 30. For example,
                // 10 Chinese plus 5 Latin characters gives 25 and passes, while 15 Chinese plus 1
                // digit gives 31 and fails.
                if (isWithinLengthLimit(topicInput.getText().toString())) { //判断字符串是否在30字符以内
                    intent.putExtra("topic", topicInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    hideSoftKeyboard();
                } else {
                    ToastUtil.showToastNow("文字超出最多15个汉字哦");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initData() {
        // buildHotTopicsRequest returns a request with isHot set, so this fetches the hot list. Tags
        // appear only after the response arrives.
        topicProcess.loadHotTopics(buildHotTopicsRequest(), hotTopicsCallBack);
    }

    /**
     * Runs when the hot-topic request completes; on failure nothing is shown and the flow layout
     * stays empty.
     */
    BaseProcess.ResponseCallBack<List<HotTopic>> hotTopicsCallBack = new BaseProcess.ResponseCallBack<List<HotTopic>>() {
        @Override
        public void onResponse(HttpResponse<List<HotTopic>> response) {
            // Replaces the initial empty list with the server's list before the tags are drawn.
            hotTopics = response.data;
            showHotTopicTags();
        }

        @Override
        public void onException(HttpException e) {
        }
    };

    /**
     * 初始化一个请求拥有isHot字段
     */
    TopicsRequest buildHotTopicsRequest() {
        TopicsRequest request = new TopicsRequest();
        request.isHot = 1;
        return request;
    }

    /**
     * Adds one styled TextView per hot topic, in list order. All of them share one margin params
     * object and one result Intent.
     */
    private void showHotTopicTags() {
        final int cityCount = hotTopics.size();
        final Intent intent = new Intent();
        ViewGroup.MarginLayoutParams params = ViewUtil.createMarginParams(5, 10, 10, 5);
        for (int i = 0; i < cityCount; i++) {
            final TextView textView = new TextView(this);
            textView.setText(hotTopics.get(i).name);
            textView.setTextColor(getResources().getColor(R.color.color_white));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_btts_style_blue_nomal));
            flowLayout.addView(textView, params);
            // Tapping a tag returns its displayed name without any length check and closes the
            // screen.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("topic", textView.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Hides the keyboard before the screen closes so it does not stay open; the back image button
     * also routes here.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        super.onBackPressed();
    }

    /**
     * 判断字符串是否在30字符以内
     */
    private boolean isWithinLengthLimit(String input) {
        //这里判断的是中文字符数目
        int countChineseChars = TextUtil.countChineseChars(input);
        //制定是15个汉字最多能输入多少个字符，判断
        return countChineseChars * 2 + input.length() - countChineseChars <= 15 * 2;
    }
}
