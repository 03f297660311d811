/*
 * Edits a single shipping recipient (name, phone, area, street), prefilled from the logged-in
 * user's first saved recipient, and saves it to the server. initData sets the editing flag, which
 * decides between an update and a create call on trialsProcess. On success, saveRecipient replaces
 * the user's cached recipient list with just that entry, then finishAfterSave closes the screen.
 * The area comes from SelectCityDialog, whose callback fills the province, city and district
 * fields that buildRecipients turns into ids. validateInput gates every save.
 */
package cn.talrolor.meiya.trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.MaxLengthFilter;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.District;
import cn.talrolor.meiya.user.m.Province;
import cn.talrolor.meiya.user.p.CitiesManager;
import cn.talrolor.meiya.user.v.SelectCityDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *描述:
 *  收货信息界面
 */
public class RecipientsActivity extends BaseActivity
{
	/**
	 * Intent extra key under which finishAfterSave returns the saved Recipients.
	 */
	public static String EXTRA_RECIPIENT = "recipient";
	public static String EXTRA_FROM_WHERE = "from_where";
	private TitledInputItemView nameInput;
	private TitledInputItemView phoneInput;
	private TitledInputItemView areaInput;
	private EditText streetInput;
	private TextView saveButton;
	private ImageView backButton;
	private Recipients recipients;

	/**
	 * When false, finishAfterSave returns the recipient as a result and finishes. When true, it
	 * only goes back, without setting a result.
	 */
	private boolean launchedForResult;
	/**
	 * Region picked in the city dialog or loaded by loadCityInfo; buildRecipients copies the ids
	 * of whichever of these are non-null.
	 */
	City city;
	Province province;
	District district;
	SelectCityDialog cityDialog;
	TrialsProcess trialsProcess;
	private User user;
	/**
	 * True when the user already had a recipient, so saving calls updateRecipients; false means a
	 * first save through saveRecipients.
	 */
	private boolean editing = true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903076);
	}

	@Override
	protected void initViews()
	{
		setTitleText("\u6536\u8d27\u4fe1\u606f");
		showDivideLineBelowActionBar();
		this.nameInput = (TitledInputItemView) findViewById(2131492930);
		this.phoneInput = (TitledInputItemView) findViewById(2131492978);
		this.areaInput = (TitledInputItemView) findViewById(2131493032);
		this.streetInput = (EditText) findViewById(2131493034);
		this.saveButton = (TextView) findViewById(2131493456);
		this.backButton = (ImageView) findViewById(2131492946);
		cityDialog = new SelectCityDialog(this);
		trialsProcess = new TrialsProcess();
		//设置保存按钮可见并添加监听
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (validateInput())
					saveRecipient();
			}
		});
		//点击弹出城市选择对话框
		this.areaInput.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				cityDialog.setCallback(new SelectCityDialog.Callback()
				{
					@Override
					public void onCitySelected(Province p, City c, District d)
					{
						province = p;
						city = c;
						district = d;
						// Expects the dialog to supply a province and a city. Only the district
						// may be null, which leaves a trailing space.
						areaInput.setContent(province.name + " " + city.name + " " + (d == null ? "" : d.name));
					}
				});
				cityDialog.show();
			}
		});
		/**
		 * 返回按钮添加事件监听
		 */
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		// setMaxLength is not called on this filter, so the street keeps whatever limit
		// MaxLengthFilter starts with.
		MaxLengthFilter streetFilter = new MaxLengthFilter()
		{
			@Override
			public void onTruncated()
			{
				ToastUtil.showToastNow("\u6536\u8d27\u5730\u5740\u6700\u591a50\u4e2a\u5b57\u54e6");
			}
		};
		//设置街道地址最大字符个数
		this.streetInput.setFilters(new InputFilter[]
		{ streetFilter });
		//设置收货人姓名最大字符个数
		MaxLengthFilter nickFilter = new MaxLengthFilter()
		{

			@Override
			public void onTruncated()
			{
				ToastUtil.showToastNow("\u6536\u8d27\u4eba\u6700\u591a8\u4e2a\u5b57\u54e6");
			}
		};
		// Caps the name at 16 characters; onTruncated shows its toast whenever input is cut.
		nickFilter.setMaxLength(16);
		this.nameInput.getContent().setFilters(new InputFilter[]
		{ nickFilter });
	}

	/**
	 * Relies on the views found in initViews. Only the first stored recipient is loaded. The phone
	 * is cut to 20 characters, so a 25-character value shows its first 20.
	 */
	@Override
	protected void initData()
	{//初始化数据
		user = AccountManager.getDefaultInstance().getUser();
		launchedForResult = getIntent().getBooleanExtra(EXTRA_FROM_WHERE, false);
		if (user.recipients != null && user.recipients.size() > 0)
		{//如果用户有历史填写地址
			recipients = user.recipients.get(0);
			this.nameInput.setContent(recipients.name);
			this.phoneInput.setContent(recipients.phone.length() > 20 ? recipients.phone.substring(0, 20): recipients.phone);
			this.streetInput.setText(recipients.streetAddress);
			loadCityInfo();
			editing = true;
		}
		else
		{//第一次保存填写地址
			editing = false;
			phoneInput.setContent(getDefaultPhone());
		}
	}

	/**
	 *描述:保存用户收货地址
	 */
	private void saveRecipient(){
		showProgressDialog("\u6b63\u5728\u4fdd\u5b58...");
		// buildRecipients modifies the recipients field. When editing, that is the object taken
		// from user.recipients in initData, so its fields change before the server answers, even
		// if the request then fails.
		final Recipients recipient = buildRecipients();
		if (editing)
		{//如果之前填写过，保存接口为更新接口
			trialsProcess.updateRecipients(recipient, new BaseProcess.ResponseCallBack<Recipients>()
			{
				@Override
				public void onResponse(HttpResponse<Recipients> response)
				{
					hideProgressDialog();
					List<Recipients> recipientss = new ArrayList<>();
					recipientss.add(recipient);
					// The cached user's list becomes a one-entry list holding only the saved
					// recipient, which updateUser then stores.
					user.recipients = recipientss;
					AccountManager.getDefaultInstance().updateUser(user);
					finishAfterSave();
				}

				@Override
				public void onException(HttpException error)
				{
					hideProgressDialog();
					ToastUtil.showToastNow(error.getMessage());
				}
			});
		}else{
			trialsProcess.saveRecipients(recipient, new BaseProcess.ResponseCallBack<Recipients>()
			{
				@Override
				public void onResponse(HttpResponse<Recipients> response)
				{
					hideProgressDialog();
					List<Recipients> recipientss = new ArrayList<>();
					// Copies the id from the server's response into the recipient before it is
					// cached.
					recipient.id = response.data.id; //update local cache
					recipientss.add(recipient);
					user.recipients = recipientss;
					AccountManager.getDefaultInstance().updateUser(user);
					finishAfterSave();
				}

				@Override
				public void onException(HttpException error)
				{
					hideProgressDialog();
					ToastUtil.showToastNow(error.getMessage());
				}
			});
		}
	}

	/**
	 *描述:启动该Activity
	 */
	public static void start(Activity activity, boolean flag)
	{
		// The caller receives the result in onActivityResult with request code 10018; flag becomes
		// launchedForResult.
		Intent i = new Intent(activity, RecipientsActivity.class);
		i.putExtra(EXTRA_FROM_WHERE, flag);
		activity.startActivityForResult(i, 10018);
	}

	/**
	 *描述:通过cityId provinceId districtId 获取相应的城市信息
	 */
	private boolean loadCityInfo(){
		// Needs both city and province ids to be positive. Returns true and fills the area field
		// only when both are found; the district is optional.
		if (recipients.cityId > 0 && recipients.provinceId > 0)
		{
			CitiesManager manager = CitiesManager.getInstance(this);
			try
			{
				City c = manager.findCityById(recipients.cityId);
				Province p = manager.findProvinceById(recipients.provinceId);
				District d = manager.findDistrictById(recipients.districtId);
				if (null != c && null != p)
				{
					city = c;
					province = p;
					district = d;
					if (district == null)
						areaInput.setContent(province.name + " " + city.name + " ");
					else
						areaInput.setContent(province.name + " " + city.name + " " + district.name);
					return true;
				}
			}
			finally
			{
				manager.close();
			}
		}
		return false;
	}
	/**
	 *描述:通过页面填写的信息生成收货地址
	 */
	private Recipients buildRecipients(){
		// Creates a Recipients only when none was loaded. Region ids are overwritten only for
		// non-null parts, so an untouched area keeps its loaded ids.
		if (null == recipients)
			recipients = new Recipients();
		recipients.name = nameInput.getContent().getText().toString();
		recipients.phone = this.phoneInput.getContent().getText().toString();
		recipients.streetAddress = this.streetInput.getText().toString();
		if (null != district)
			recipients.districtId = district.id;
		if (null != city)
			recipients.cityId = city.id;
		if (null != province)
			recipients.provinceId = province.id;
		return recipients;
	}
	/**
	 *描述:验证用户输入
	 */
	private boolean validateInput(){
		// Checks name, phone, area and street in that order and stops at the first failure with a
		// single toast; isPhoneValid shows its own toasts.
		if (TextUtil.isEmptyOrNull(nameInput.getContent().getText().toString()))
		{
			ToastUtil.showToastNow("\u8bf7\u586b\u5199\u6536\u8d27\u4eba");
			return false;
		}
		else if (isPhoneValid())
		{
			// The area is judged by its displayed text, not by the city and province fields.
			if (TextUtil.isEmptyOrNull(this.areaInput.getContent().getText().toString()))
			{
				ToastUtil.showToastNow("\u8bf7\u586b\u5199\u5730\u533a\u4fe1\u606f");
				return false;
			}
			else if (TextUtil.isEmptyOrNull(this.streetInput.getText().toString()))
			{
				ToastUtil.showToastNow("\u8bf7\u586b\u5199\u8857\u9053\u4fe1\u606f");
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed()
	{
		hideSoftKeyboard();
		super.onBackPressed();
	}

	public void finishAfterSave()
	{
		ViewUtil.hideSoftInput(this);
		// Calls buildRecipients again, reading the form a second time into the same object.
		if (!launchedForResult)
		{
			Intent data = new Intent();
			data.putExtra(RecipientsActivity.EXTRA_RECIPIENT, buildRecipients());
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		else
		{
			onBackPressed();
		}
	}

	boolean isPhoneValid()
	{
		if (this.phoneInput.isInputEmpty())
		{
			ToastUtil.showToastNow("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
			return false;
		}
		// matches requires the whole string to fit: a 1, then one of 3, 4, 5, 7 or 8, then exactly
		// nine digits, eleven in all. So "1", "3" and nine digits pass, while a second digit of 2
		// or a twelfth digit fails.
		if (!this.phoneInput.getInputted().matches("^1(3|5|7|8|4)\\d{9}"))
		{
			ToastUtil.showToastNow("\u8981\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\u54e6");
			return false;
		}
		return true;
	}

	private String getDefaultPhone()
	{
		// Uses the token's openId only when its serviceId is 0; any other serviceId leaves the
		// phone field empty.
		return AccountManager.getDefaultInstance().getToken().serviceId == 0 ? AccountManager.getDefaultInstance().getToken().openId : "";
	}
}
