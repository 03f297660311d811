/*
 * Runs the feedback form: the user types feedback and a QQ contact, and the form sends both and
 * closes once the server accepts them. initViews wires the views and initData then fills the QQ
 * box from FeedbackPreference. On submit, both fields are checked and the QQ is saved locally. If
 * the network is up, FeedbackProcess posts the feedback while a progress dialog shows. Success
 * closes the screen. Failure leaves the typed text in place for another try.
 */
package cn.talrolor.meiya.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.feedback.p.FeedbackPreference;
import cn.talrolor.meiya.feedback.p.FeedbackProcess;

public class FeedbackActivity extends BaseActivity {
    TextView btnSubmit;
    EditText etContent;
    EditText etQq;
    ImageView btnBack;
    /**
     * Created in initData, so it is null until initData has run.
     */
    FeedbackProcess process;
    FeedbackPreference preference;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback);
    }

    @Override
    protected void initViews() {
        btnSubmit = (TextView) findViewById(R.id.feedback_btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
        etContent = (EditText) findViewById(R.id.feedback_et_content);
        etQq = (EditText) findViewById(R.id.feedback_et_qq);
        // Keeps the submit button enabled only while the content box holds text; the QQ box is not
        // watched, so onSubmitClicked still checks it.
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                btnSubmit.setEnabled(!TextUtils.isEmpty(etContent.getText().toString()));
            }
        });
        btnBack = (ImageView) findViewById(R.id.feedback_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { onBackPressed(); }
        });
    }

    /**
     * Checks content first and then QQ. On the first empty field it shows a toast, moves focus
     * there and sends nothing.
     */
    void onSubmitClicked() {
        String content = etContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            etContent.requestFocus();
        } else {
            String qq = etQq.getText().toString();

            if (TextUtils.isEmpty(qq)) {
                showToast("请输入QQ");
                etQq.requestFocus();
            } else {
                submitFeedback(content, qq);
            }
        }
    }

    void showToast(String text) {
        ToastUtil.showToastNow(text);
    }

    @Override
    protected void initData() {
        process = new FeedbackProcess(this);
        preference = new FeedbackPreference(this);

        // etQq is assigned in initViews, so that step must run before this one. getQq returns an
        // empty string when nothing is saved, which leaves the box blank.
        etQq.setText(preference.getQq());
    }

    void submitFeedback(String content, String qq) {
        // The QQ is stored before the network check, so it is remembered even when sending fails
        // or is skipped. saveQq only puts it into the editor, which is why commit follows.
        preference.saveQq(qq);
        preference.commit();

        if (!NetworkUtils.isNetworkAvailable(this))
            showToast("提交失败，请检查网络是否已连接。");
        else {
            showProgressDialog("正在提交...");
            // Every callback path hides the progress dialog. Only success also hides the keyboard
            // and finishes, so after an error the form stays filled for a retry.
            process.sendFeedback(content, qq, new BaseProcess.ResponseCallBack<Object>() {
                @Override
                public void onResponse(HttpResponse<Object> response) {
                    hideProgressDialog();
                    ToastUtil.showToastNow("谢谢你的反馈，小芽收到咯");
                    ViewUtil.hideSoftInput(FeedbackActivity.this);
                    finish();
                }

                @Override
                public void onException(HttpException e) {
                    hideProgressDialog();
                    ToastUtil.showToastNow("提交失败，请重试。");
                }
            });
        }
    }

    /**
     * The back arrow also routes here, so hideSoftKeyboard runs for both the system back and the
     * on-screen back.
     */
    @Override public void onBackPressed() {
        hideSoftKeyboard();
        super.onBackPressed();
    }
}
