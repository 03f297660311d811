/*
 * Screen for entering or changing a user's avatar, nickname and biography, driven by an
 * AccountInfoParams carried in the launching Intent. Static helpers build that extra either from
 * the logged-in user (edit mode) or from a login-info map (create mode). onBaseCreate reads the
 * extra back, gives it to the presenter, then sets up the views according to its mode and flags.
 * Click, touch, title-bar and layout listeners are separate classes that receive this activity,
 * and activity results go to the presenter. Subclasses change the title bar and the save handling
 * by overriding setupTitle and setSaveClickListener.
 */
package com.evvarel.meiya.ui.user.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import java.util.HashMap;

public class AccountInfoEditActivity extends BaseActivity {

    private static final String TAG = "AccountInfoEditActivity";

    public static final String EXTRA_PARAMS = "params";

    @InjectView(R.id.ivAvatar)
    FrescoWrapContentImageView ivAvatar;
    @InjectView(R.id.etUserName)
    EditText etUserName;
    @InjectView(R.id.etTalentBiography)
    EditText etTalentBiography;
    @InjectView(R.id.btnSave)
    Button btnSave;
    @InjectView(R.id.rlTalentBiography)
    RelativeLayout rlTalentBiography;
    @InjectView(R.id.scroll)
    ScrollView scroll;
    @InjectView(R.id.rlvUserName)
    View rlvUserName;

    MeiyaDialogHelper mMeiyaDialogHelper;
    AccountInfoPresenter mPresenter;
    AccountInfoParams mParams;

    /**
     * Show the {@link AccountInfoEditActivity} in edit mode.
     *
     * @param context the context
     */
    public static void startByEditMode(Context context, boolean isEditIntroduction) {
        // Same as startOnlyEditIntroduction with the whole form shown, because the
        // only-introduction flag is false.
        startOnlyEditIntroduction(context, isEditIntroduction, false);
    }

    public static void startOnlyEditIntroduction(Context context, boolean isEditIntroduction, boolean isOnlyEditIntroduction) {
        EditUserParams param = new EditUserParams();
        User user = UserManager.getInstance().getUser();
        // With no logged-in user nothing is started, and the caller gets no sign of it.
        if (user == null) {
            return;
        }

        param.userId = user.id;
        param.avatar_url = user.avatarUrl;
        param.nick_name = user.username;
        param.title = "个人资料";
        param.isTalent = user.isTalent();
        param.isEditIntroduction = isEditIntroduction;
        param.isOnlyEditIntroduction = isOnlyEditIntroduction;

        // The params reach the activity as a Serializable extra under EXTRA_PARAMS.
        context.startActivity(createIntent(context, param));
    }

    public static void start(Context context, HashMap<String, Object> extraInfo) {
        start(context, extraInfo, null);
    }

    public static void start(Context context, HashMap<String, Object> extraInfo, String title) {
        context.startActivity(createIntent(context, extraInfo, title));
    }

    public static Intent createIntent(Context context, HashMap<String, Object> loginInfo, String title) {
        // A null loginInfo still gives create-mode params, only with no token, avatar, nickname or
        // location filled in.
        AccountInfoParams params = new CreateUserParams(context, loginInfo, title);

        return createIntent(context, params);
    }

    public static Intent createIntent(Context context, AccountInfoParams param) {
        Intent intent = new Intent(context, AccountInfoEditActivity.class);

        intent.putExtra(EXTRA_PARAMS, param);

        return intent;
    }

    protected void setPresenter() {
        mPresenter = new AccountInfoEditPresenter(this, mParams);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);

        ButterKnife.inject(this);

        // Every launch path must put params under EXTRA_PARAMS; without them the activity throws
        // during creation instead of showing an empty form.
        mParams = (AccountInfoParams) getIntent().getSerializableExtra(EXTRA_PARAMS);

        if (mParams == null) {
            throw new IllegalArgumentException("No Param given.");
        }

        // Must run after mParams is read, since the presenter is built with it; onActivityResult
        // relies on mPresenter being set here.
        setPresenter();

        // init and setListener come after ButterKnife.inject because they use the injected views;
        // a subclass overriding onBaseCreate can use those views only after calling super.
        init();

        setListener();

        //ui
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);

        StatsTracker.getInstance().trackUserInfoEdit(UserManager.getInstance().getUserId()+"");
    }

    void init() {
        setupTitle();

        // Create mode depends on mode alone, so a PerfectUserParam, though it is an
        // EditUserParams, also gets the registration button text here.
        if (mParams.isCreateMode()) {
            btnSave.setText("完成注册");
        }

        controlKeyboardLayout(scroll, btnSave);

        // hide keyboard when click on scroll
        setupHideKeyboardListener();

        // The cast is reached only in edit mode; in the shown code only EditUserParams sets
        // MODE_EDIT, so edit-mode params of any other class would throw ClassCastException here.
        if (mParams.isEditMode() && ((EditUserParams) mParams).isEditIntroduction) {
            // Making the biography field focusable in touch mode and requesting focus puts the
            // cursor there as soon as the screen opens.
            etTalentBiography.setFocusable(true);
            etTalentBiography.setFocusableInTouchMode(true);
            etTalentBiography.requestFocus();
        }

        // Only-introduction mode hides the avatar and nickname rows and leaves the biography
        // editor.
        if (mParams.isEditMode() && ((EditUserParams)mParams).isOnlyEditIntroduction) {
            ivAvatar.setVisibility(View.GONE);
            rlvUserName.setVisibility(View.GONE);
        }

    }

    private void setupHideKeyboardListener() {
        scroll.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    private void setListener() {
        ivAvatar.setOnClickListener(new AvatarClickListener(this));
        setSaveClickListener();
    }

    protected void setSaveClickListener() {
        btnSave.setOnClickListener(new SaveClickListener(this));
    }

    protected void setupTitle() {
        // Without a title, the title bar keeps whatever text it already has.
        if (!TextUtils.isEmpty(mParams.title)) {
            getBaseTitleBar().setTitleText(mParams.title);
        }
        getBaseTitleBar().showDivideLine();
        // Called after the title text is set, so the page name follows the final title.
        setPageNameWithTitleBarText();

        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
    }

    /**
     * layoutObserver  决定键盘是否监听输入框的layout变化
     *
     * @param root      最外层布局，需要调整的布局
     * @param target    被键盘遮挡的视图对象
     */
    private void controlKeyboardLayout(View root, View target) {
        // The listener sits on the scroll view's tree observer, so it runs on every layout pass of
        // that tree, including passes caused by the keyboard opening or closing; btnSave is passed
        // as the view the keyboard may cover.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, root, target));
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger2.log(TAG, "onActivityResult: " + resultCode + ", " + requestCode);

        // All result handling lives in the presenter; the activity only logs the codes.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyboardUtils.release(this);
    }

    public void sendSaveClick() {
        // At most one stats event is sent per save. Create mode always tracks account creation.
        // Edit mode tracks the perfect-info event only when the title equals the
        // finish_account_info string, so other edit screens send nothing.
        if (mParams.isCreateMode()) {
            StatsTracker.getInstance().trackCreateAccountInfo();
        } else if (mParams.isEditMode()) {
            if (!TextUtils.isEmpty(mParams.title) && mParams.title.equals(getResources().getString(R.string.finish_account_info))) {
                StatsTracker.getInstance().trackPerfectAccountInfoSave();
            }
        }
    }
}
