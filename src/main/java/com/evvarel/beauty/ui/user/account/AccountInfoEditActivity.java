/*
 * Screen for filling in or editing the avatar, nickname and biography. It gets an
 * AccountInfoParams from the Intent built by getIntent and fills the form from it in init. On
 * submit it hands the trimmed input and any newly picked image path to AccountInfoPresenter. The
 * presenter answers through the AccountInfoContract.View methods to show progress, show errors as
 * toasts, or finish with RESULT_OK. Create mode blanks the nickname, hides the toolbar's left text
 * and asks before the user leaves; edit mode backs out directly.
 */
package com.evvarel.beauty.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.main.MainContract;
import com.evvarel.beauty.ui.pickphoto.PickPhotoActivity;
import com.evvarel.beauty.ui.user.AccountInfoParams;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.meiya.R;

import java.util.ArrayList;

/**
 * 注册或编辑用户信息界面
 */
public class AccountInfoEditActivity extends BaseBugTagActivity implements AccountInfoContract.View {

    public static final String EXTRA_PARAM = "extra_param";
    /**
     * Request code checked in onActivityResult to recognize the photo picker's result.
     */
    public static final int SELECT_PHOTO_REQUEST_CODE = 100;
    public static final int MAX_BIOGRAPHY_WORDS = 50;

    @BindView(R.id.circle_account_icon)
    MyDefaultImageView mCircleAccountIcon;
    @BindView(R.id.edit_account_nickname)
    EditText mEditAccountNickname;
    @BindView(R.id.rl_account_nickname)
    RelativeLayout mRlAccountNickname;
    @BindView(R.id.edit_account_introductions)
    EditText mEditAccountIntroductions;
    @BindView(R.id.rl_account_introductions)
    RelativeLayout mRlAccountIntroductions;
    @BindView(R.id.btn_account_submit)
    Button mBtnAccountSubmit;
    @BindView(R.id.scroll_account)
    ScrollView mScrollAccount;
    @BindView(R.id.tool_bar_account)
    MyToolBar mToolBarAccount;

    private String mTitle;
    private AccountInfoParams mInfoParams;
    /**
     * Path of a newly picked photo. It stays empty until a pick succeeds, and an empty path tells
     * the presenter to keep the current avatar URL.
     */
    private String imgPath = "";
    private AccountInfoPresenter mPresenter;

    /**
     * Prefills the parameters from the signed-in user, so AccountManager must hold a user. City
     * and province are not copied and stay -1.
     */
    public static Intent getIntent(Context context, String title, boolean isChange) {
        User user = AccountManager.getInstance().getUser();
        AccountInfoParams params = new AccountInfoParams();
        params.avatar_url = user.avatarUrl;
        params.nick_name = user.userName;
        params.biography = user.biography;
        params.mode = isChange ? AccountInfoParams.MODE_EDIT : AccountInfoParams.MODE_CREATE;
        params.title = title;


        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, params);

        Intent intent = new Intent(context, AccountInfoEditActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_beauty_account_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the serialized parameters the screen cannot tell its mode, so a missing extra
        // fails at once.
        mInfoParams = (AccountInfoParams) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (mInfoParams == null) {
            throw new IllegalArgumentException("No Param given.");
        }
        this.mTitle = mInfoParams.title;
        mBtnAccountSubmit.setText(mInfoParams.isCreateMode() ? R.string.register_complete : R.string.submit);

        mPresenter = new AccountInfoPresenter(this, this, mInfoParams);

        mScrollAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboardForActivity(mActivity);
                // Returning false lets the ScrollView still handle the touch after the keyboard is
                // hidden.
                return false;
            }
        });

        displayAndDownloadUserInfoAvatar(mInfoParams.avatar_url);
        // In create mode the nickname field starts blank, so the user must type one before
        // validation passes.
        mEditAccountNickname.setText(mInfoParams.isCreateMode() ? "" : mInfoParams.nick_name);
        mEditAccountIntroductions.setText(mInfoParams.biography);
        //限制简介输入长度为100个字节
        int maxBylteLen = MAX_BIOGRAPHY_WORDS * 2;
        // The filter enforces MAX_BIOGRAPHY_WORDS * 2 = 100 bytes and shows a toast each time it
        // truncates input.
        mEditAccountIntroductions.setFilters(new InputFilter[]{new ByteLengthFilter(maxBylteLen) {
            @Override
            protected void onTruncated() {
                ToastUtils.showResToast(R.string.account_introductions_filter);
            }
        }});
    }

    @Override
    protected void initTitleBar() {
        mToolBarAccount.getRightTextView().setVisibility(View.GONE);
        // A null or empty title is shown as an empty string.
        mToolBarAccount.setTitleText(!TextUtils.isEmpty(mTitle) ? mTitle : "");
        // The left text is hidden during registration, so the only way out there is the left
        // button and its confirmation.
        mToolBarAccount.getLeftTextView().setVisibility(mInfoParams.isCreateMode()?View.GONE:View.VISIBLE);
        mToolBarAccount.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                if (mInfoParams.isCreateMode()){
                    // Registration asks before leaving. Giving up returns RESULT_OK, the same
                    // result as a successful submit, and the go-on choice has no listener.
                    mMyDialogHelper.showAlertDialog(getString(R.string.register_cancel_alert), getString(R.string.register_give_up), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            setResult(RESULT_OK);
                            finish();
                            KeyboardUtils.hideKeyboardForActivity(AccountInfoEditActivity.this);
                        }
                    }, getString(R.string.register_go_on), null);
                }else {
                    onBackPressed();
                }
            }

            @Override
            public void onLeftTextClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.circle_account_icon, R.id.btn_account_submit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.circle_account_icon:
                // Avatar tap opens the picker for a single image in square mode. Submit passes the
                // trimmed fields and imgPath to the presenter, which validates them.
                PickPhotoActivity.startForResult(mActivity, SELECT_PHOTO_REQUEST_CODE, 1, null, PickPhotoActivity.MODE_SQUARE, PickPhotoActivity.SCALE_MODE_SQUARE);
                break;
            case R.id.btn_account_submit:
                String nickname = mEditAccountNickname.getText().toString().trim();
                String introductions = mEditAccountIntroductions.getText().toString().trim();
                mPresenter.submitAccountInfo(imgPath,nickname,introductions);
                break;
        }
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is kept and displayed; it replaces imgPath so the next
        // submit uploads it.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO_REQUEST_CODE) {
            // 图片选择返回
            ArrayList<String> list = data.getStringArrayListExtra("selected_images");
            if (list == null || list.isEmpty()) {
                this.finish();
                return;
            }
            FrescoImageLoader imageLoader = new FrescoImageLoader();
            imgPath = list.get(0);
            imageLoader.display(imgPath, mCircleAccountIcon);
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showProgressTipsDialog() {
        showProgressDialog(getString(R.string.tips_wait_please));
    }

    @Override
    public void hideProgressTipsDialog() {
        hideProgressDialog();
    }

    @Override
    public void submitSuccess() {
        super.hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * An empty URL leaves the image view as it is.
     */
    private void displayAndDownloadUserInfoAvatar(final String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)){
            return;
        }
        new FrescoImageLoader().displayAvatar(avatarUrl,mCircleAccountIcon);
    }
}
