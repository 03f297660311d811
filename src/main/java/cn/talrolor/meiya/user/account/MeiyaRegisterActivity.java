/*
 * Registers a phone number in two server steps and then hands off to profile editing. The user
 * requests an SMS code; each successful send locks the phone field, disables the code button for a
 * 60-second countdown and raises sendCount. After three and after five successful sends, the code
 * button shows a resend prompt or a feedback prompt instead of sending straight away. The register
 * button runs local checks, then verifyPhone, then createAccount. createAccount obtains a token,
 * opens AccountInfoEditActivity with request code 109, and a RESULT_OK from that screen closes
 * this one. Error -206 from the SMS request leads to a dialog that opens the login screen with the
 * phone prefilled.
 */
package cn.talrolor.meiya.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.feedback.FeedbackActivity;
import cn.talrolor.meiya.user.edit.AccountInfoEditActivity;
import cn.talrolor.meiya.user.p.UserProcess;
import cn.talrolor.meiya.web.MyWebActivity;

import java.util.HashMap;

public class MeiyaRegisterActivity extends BaseActivity {

	TitledInputItemView	 phoneInput;
	TitledInputItemView	 codeInput;
	TitledInputItemView	 passwordInput;
	Button				 registerButton;
	TextView			 agreementTextView;

	MeiyaDialogHelper	 dialogHelper;

	/**
	 * Enables the register button once phone, code and password are all non-empty; the click
	 * handler still runs every format check.
	 */
	SimpleTextWatcher	 textWatcher	= new SimpleTextWatcher() {
											@Override
											public void afterTextChanged(Editable s) {
												if (!phoneInput.isInputEmpty() && !codeInput.isInputEmpty() && !passwordInput.isInputEmpty()) {
													registerButton.setEnabled(true);
												}
											}
										};

	/**
	 * Counts successful SMS sends only, since it is raised in the success callback; failed
	 * requests leave it unchanged.
	 */
	int					 sendCount		= 0;
	/**
	 * Created with the activity and used only to pace the countdown; its callbacks are cleared in
	 * onDestroy.
	 */
	Handler				 handler		= new Handler();
	UserProcess			 userProcess	= new UserProcess();

	public static void start(Context context) {
		launchWithPhone(context, null);
	}

	public static void launchWithPhone(Context context, String phone) {
		Intent intent = new Intent(context, MeiyaRegisterActivity.class);
		if (!TextUtils.isEmpty(phone)) {
			intent.putExtra("phone", phone);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_usercenter);
		dialogHelper = new MeiyaDialogHelper(this);
	}

	@Override
	protected void initViews() {
		setTitleText(R.string.active);
		showDivideLineBelowActionBar();
		findViews();
		setListeners();

		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setContent(phone);
		}
	}

	private void setListeners() {
		codeInput.addTextWatcher(textWatcher);
		passwordInput.addTextWatcher(textWatcher);
		phoneInput.addTextWatcher(textWatcher);
		codeInput.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone()) {
					sendVerifyCode(phoneInput.getInputted());
				}
			}
		});
		agreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAgreement();
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run left to right and stop at the first failure, so only one toast shows
				// at a time.
				if (checkPhone() && checkVerifyCode() && checkPassword()) {
					register(new Runnable() {
						@Override
						public void run() {
							createAccount();
						}
					});
				}
			}
		});
	}

	/**
	 * On success the progress dialog is left showing while the action runs, and createAccount
	 * hides it, giving one continuous wait over both requests; on failure it is hidden here.
	 */
	void register(final Runnable action) {
		showProgressDialog("请稍候...");
		userProcess.verifyPhone(phoneInput.getInputted(), codeInput.getInputted(), new BaseProcess.ResponseCallBack<Object>() {
			@Override
			public void onResponse(HttpResponse<Object> response) {
				action.run();
			}

			@Override
			public void onException(HttpException e) {
				hideProgressDialog();
				ToastUtil.showToastNow(e.message);
			}
		});

	}

	void showRegisteredDialog() {
		hideSoftKeyboard();
		dialogHelper.showDialog("该号码已经注册啦", "前往登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeiyaLoginActivity.launchWithPhone(MeiyaRegisterActivity.this, phoneInput.getInputted());
				finish();
			}
		}, "取消", null);
	}

	void createAccount() {

		// Sends the phone and password to loginWithOpenId; the returned token is the one handed to
		// the profile screen.
		userProcess.loginWithOpenId(phoneInput.getInputted(), passwordInput.getInputted(), new BaseProcess.ResponseCallBack<Token>() {
			@Override
			public void onResponse(HttpResponse<Token> response) {
				hideProgressDialog();
				HashMap<String, Object> bundle = new HashMap<String, Object>();
				// The token's openId is overwritten with the typed phone and its serviceId set to
				// 0, and the map also carries serviceId 0 alongside the token.
				response.data.openId = phoneInput.getInputted();
				response.data.serviceId = 0;
				bundle.put("token", response.data);
				bundle.put("serviceId", 0);
				Intent i = AccountInfoEditActivity.createIntentFromLogin(MeiyaRegisterActivity.this, bundle, "完善资料 2/2");
				// 109 is matched in onActivityResult.
				startActivityForResult(i, 109);
			}

			@Override
			public void onException(HttpException e) {
				hideProgressDialog();
				ToastUtil.showToastNow(e.message);
			}
		});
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

	boolean checkVerifyCode() {
		if (codeInput.isInputEmpty()) {
			ToastUtil.showToastNow("请输入验证码");
			return false;
		} else if (codeInput.getInputted().length() != 4) {
			ToastUtil.showToastNow("验证码错误");
			return false;
		}
		return true;
	}

	void openAgreement() {
		MyWebActivity.start(this, Global.Url.smsHelpPageUrl, getString(R.string.active_treaty));
	}

	@Override
	protected void initData() {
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

	void sendVerifyCode(final String phone) {
		// With sendCount 0, 1 or 2 the request goes out at once; at 3 or 4 a dialog asks first;
		// from 5 on only the feedback dialog shows. The resend dialog's confirm button calls
		// requestVerifyCode directly, skipping this check.
		if (sendCount >= 5) {
			// 已发送5次及以上，提示反馈问题
			showFeedbackDialog();
		} else if (sendCount >= 3) {
			// 已发送3次及以上，询问是否继续发送
			showResendDialog(phone);
		} else {
			requestVerifyCode(phone);
		}
	}

	void showFeedbackDialog() {
		hideSoftKeyboard();
		dialogHelper.showDialog("验证码已发送超过5条\n如果还未收到短信，请把手机号反馈给我们", "反馈问题", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.launch(MeiyaRegisterActivity.this);
			}
		}, "取消", null);

	}

	void showResendDialog(final String phone) {
		hideSoftKeyboard();
		// The second button opens the same web page as the agreement link.
		dialogHelper.showDialog("还没有收到验证码？", "继续发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVerifyCode(phone);
			}
		}, "查看帮助", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAgreement();
			}
		});
	}

	void requestVerifyCode(final String phone) {
		showProgressDialog("请稍候...");
		userProcess.sendVerifySms(phone, new BaseProcess.ResponseCallBack<Object>() {

			@Override
			public void onResponse(HttpResponse<Object> response) {
				ToastUtil.showToastNow("验证码已发送。");
				hideProgressDialog();
				// Locks the phone field after a code is sent, so the number later verified with
				// that code cannot be edited.
				phoneInput.getContent().setEnabled(false);
				codeInput.getContent().requestFocus();
				ViewUtil.toggleSoftInputFromFocus(MeiyaRegisterActivity.this);
				// The code button stays disabled until startCountdown reaches zero and re-enables
				// it.
				codeInput.getButton().setEnabled(false);
				startCountdown(60);
				sendCount++;
			}

			@Override
			public void onException(HttpException e) {
				hideProgressDialog();
				// -204 goes to the feedback dialog, -206 to the already-registered dialog, and any
				// other code shows the server message.
				if ("-204".equals(e.code)) {
					showFeedbackDialog();
				} else if ("-206".equals(e.code)) {
					showRegisteredDialog();
				} else {
					ToastUtil.showToastNow(e.message);
				}
			}

		});
	}

	/**
	 * Recurses through the handler once per second: 60 shows "60s", then one second later 59 shows
	 * "59s", down to 1; the call with 0 restores the resend text and re-enables the button, about
	 * 60 seconds after the first call.
	 */
	void startCountdown(final int seconds) {
		Button button = codeInput.getButton();
		if (seconds > 0) {
			button.setText(seconds + "s");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startCountdown(seconds - 1);
				}
			}, 1000);
		} else {
			button.setText(R.string.resend_verify_code);
			button.setEnabled(true);
		}
	}

	void findViews() {
		phoneInput = (TitledInputItemView) findViewById(R.id.accountInputPhone);
		codeInput = (TitledInputItemView) findViewById(R.id.accountInputCode);
		passwordInput = (TitledInputItemView) findViewById(R.id.accountInputPassword);
		registerButton = (Button) findViewById(R.id.btnActive);
		agreementTextView = (TextView) findViewById(R.id.activeTreaty);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves this screen open so the user can try again.
		if (requestCode == 109 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown step so no further callback touches this activity's views
		// after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
