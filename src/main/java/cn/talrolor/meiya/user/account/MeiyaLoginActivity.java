/*
 * Drives a phone-and-password sign-in screen: the fields are checked locally, then sent through
 * UserProcess.loginWithPassword, and the result picks one of three endings. A token carrying a
 * user is saved, LoginSuccessEvent is posted and the screen closes. A token with no user, or the
 * error code -207, opens a dialog that offers registration with the typed phone prefilled. Any
 * other error shows the server message and posts LoginFailedEvent. Callers may preset the phone
 * through the "phone" extra, which initViews copies into the field.
 */
package cn.talrolor.meiya.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.user.p.UserProcess;

import de.greenrobot.event.EventBus;

public class MeiyaLoginActivity extends BaseActivity {

	TitledInputItemView	 phoneInput;
	TitledInputItemView	 passwordInput;
	Button				 registerButton;
	Button				 loginButton;
	Button				 forgetPasswordButton;

	MeiyaDialogHelper	 dialogHelper;

	/**
	 * Shared by both inputs, so whichever field changes last triggers the check; the button is
	 * enabled only once both are non-empty, and the click handler still runs the full format
	 * checks.
	 */
	SimpleTextWatcher	 textWatcher	= new SimpleTextWatcher() {
											@Override
											public void afterTextChanged(Editable s) {
												if (!phoneInput.isInputEmpty() && !passwordInput.isInputEmpty()) {
													loginButton.setEnabled(true);
												}
											}
										};

	UserProcess			 userProcess	= new UserProcess();

	public static void start(Context context) {
		launchWithPhone(context, null);
	}

	/**
	 * A null or empty phone adds no extra, so initViews leaves the phone field as the layout sets
	 * it.
	 */
	public static void launchWithPhone(Context context, String phone) {
		Intent intent = new Intent(context, MeiyaLoginActivity.class);
		if (!TextUtils.isEmpty(phone)) {
			intent.putExtra("phone", phone);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_usercenter);
		dialogHelper = new MeiyaDialogHelper(this);
	}

	@Override
	protected void initViews() {
		setTitleText(R.string.meiya_login);
		showDivideLineBelowActionBar();
		findViews();
		setListeners();

		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setContent(phone);
		}
	}

	void findViews() {
		phoneInput = (TitledInputItemView) findViewById(R.id.accountInputPhone);
		passwordInput = (TitledInputItemView) findViewById(R.id.accountInputPassword);
		registerButton = (Button) findViewById(R.id.btnRegister);
		forgetPasswordButton = (Button) findViewById(R.id.btnForgetPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);

		phoneInput.setHint(R.string.input_phone_here);
		passwordInput.setHint(R.string.input_password_here);
	}

	void setListeners() {
		phoneInput.addTextWatcher(textWatcher);
		passwordInput.addTextWatcher(textWatcher);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone() && checkPassword()) {
					login();
				}
			}
		});
		// Register and forgot-password both finish this screen after launching the next one, so
		// Back does not return here.
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeiyaRegisterActivity.start(MeiyaLoginActivity.this);
				finish();
			}
		});
		forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeiyaForgetPasswordActivity.launch(MeiyaLoginActivity.this);
				finish();
			}
		});
	}

	boolean checkPhone() {
		if (phoneInput.isInputEmpty()) {
			ToastUtil.showToastNow("请输入手机号");
			return false;
		} else if (!phoneInput.getInputted().matches("^1(3|5|7|8|4)\\d{9}")) {
			ToastUtil.showToastNow("要输入正确手机号哦");
			return false;
		}
		return true;
	}

	boolean checkPassword() {
		if (passwordInput.isInputEmpty()) {
			ToastUtil.showToastNow("请输入密码");
			return false;
		} else if (!passwordInput.getInputted().matches("^.{6,16}")) {
			ToastUtil.showToastNow("密码长度为6-16位");
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {

	}

	void login() {
		ViewUtil.hideSoftInput(this, passwordInput.getContent());
		showProgressDialog("请稍候...");
		// Both callbacks hide the progress dialog first, so it is dismissed on every result before
		// any dialog or toast appears.
		userProcess.loginWithPassword(phoneInput.getInputted(), passwordInput.getInputted(), new BaseProcess.ResponseCallBack<Token>() {
			@Override
			public void onResponse(HttpResponse<Token> response) {
				hideProgressDialog();
				Token token = response.data;
				// A reply with no user is treated like an unregistered number, and nothing is
				// saved.
				if (token.user == null) {
					showUnregisteredDialog();
				} else {
					userProcess.saveToken(token);
					ToastUtil.showToastNow(R.string.login_success);
					EventBus.getDefault().post(new LoginSuccessEvent());
					finish();
				}
			}

			@Override
			public void onException(HttpException e) {
				hideProgressDialog();
				// Error -207 reuses the unregistered dialog and posts no event; only the other
				// errors post LoginFailedEvent.
				if ("-207".equals(e.code)) {
					showUnregisteredDialog();
				} else {
					ToastUtil.showToastNow(e.message);
					EventBus.getDefault().post(new LoginFailedEvent());
				}
			}
		});
	}

	void showUnregisteredDialog() {
		dialogHelper.showDialog("该号码未注册", "前往注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the phone as typed so the register screen starts prefilled, then
				// closes this screen.
				MeiyaRegisterActivity.launchWithPhone(MeiyaLoginActivity.this, phoneInput.getInputted());
				finish();
			}
		}, "取消", null);
	}

}
