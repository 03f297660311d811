/*
 * Edits the signed-in user's shipping recipient: name, phone, region, postcode and street.
 * initData fills the form from the first stored recipient (update mode), or, when there is none,
 * only prefills the phone (add mode). The region comes from SelectCityDialog or is restored from
 * saved ids through CityRepository. Done runs checkInput and then modifyRecipients, which copies
 * the form into a Recipients, sends an update or add request, refreshes UserManager's copy on
 * success and finishes. initData writes into views that initView looks up, so initView must run
 * first.
 */
package com.evvarel.meiya.ui.trial.recipients;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.amap.LocationInfo;
import com.evvarel.meiya.cmpts.amap.MapLocationManager;
import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.CityRepository;
import com.evvarel.meiya.cmpts.cities.District;
import com.evvarel.meiya.cmpts.cities.Province;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import cn.talrolor.meiya.common.m.Recipients;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.user.edit.SelectCityDialog;
import com.evvarel.meiya.utils.InputNameFilter;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.BaseTitleBar.OnClickTitleBarListener;
import com.evvarel.meiya.view.TitledInputItemView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *@des 收货人信息
 */
public class RecipientsActivity extends BaseActivity {
    /**
     * EXTRA_RECIPIENT carries the saved recipient back to the caller. EXTRA_FROM_TAG is a boolean
     * read in initData that decides how the page finishes.
     */
    public static String EXTRA_RECIPIENT = "recipient";
    public static String EXTRA_FROM_TAG = "from_where";

    TitledInputItemView mTvDistrict;
    private TitledInputItemView mTvPostcode;
    private TitledInputItemView mTvNickName;
    private TitledInputItemView mTvPhone;
    private EditText mTvStreet;

    SelectCityDialog mSelectCityDialog;

    Recipients mRecipients;

    User mUser;
    /**
     * 是否更新或者添加，true:update，false:add
     */
    private boolean mIsUpdateOrAdd = true;

    /**
     * 是否从设置界面进入
     */
    private boolean mFromSetting;

    /**
     * 定位信息
     */
    LocationInfo mLocationInfo;

    MapLocationManager mMapLocationManager;
    /**
     * These three stay null until the dialog returns or setupLocationFromUserInfo resolves the
     * saved ids. builderRecipients copies only the non-null ones, so otherwise the stored ids are
     * kept.
     */
    City mSelectedCity;
    Province mSelectedProvince;
    District mSelectedDistrict;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        setContentView(R.layout.activity_trail_recipients);
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setTitleText("收货信息");
        getBaseTitleBar().setRightText("完成");
        getBaseTitleBar().showDivideLine();
        // The left button goes back. Done, the right one, sends nothing unless every check in
        // checkInput passes.
        getBaseTitleBar().setOnClickTitleBarListener(new OnClickTitleBarListener() {
            @Override
            public void onClickBarLeft() {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick() {
                if (checkInput()) {
                    modifyRecipients();
                }
            }
        });
        setPageNameWithTitleBarText();
        mTvNickName = (TitledInputItemView) findViewById(R.id.tvNickName);
        mTvPhone = (TitledInputItemView) findViewById(R.id.tvPhone);
        mTvDistrict = (TitledInputItemView) findViewById(R.id.tvDistrict);
        mTvPostcode = (TitledInputItemView) findViewById(R.id.tvPostcode);
        mTvStreet = (EditText) findViewById(R.id.tvStreet);

        // Each tap opens the picker seeded with the last good location, which is the saved place
        // or one the dialog reported earlier.
        mTvDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(mLocationInfo);
            }
        });

        // Returning "" drops the typed or pasted text and returning null keeps it, and a deletion
        // (empty source) always passes. Otherwise the would-be text is dest with source inserted
        // at dstart. Over 100 characters it is refused with a toast. It must also consist entirely
        // of CJK ideographs, ASCII letters and digits, so "12号楼" passes while "12 号楼", with a
        // space, is refused.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().length() < 1) {
                    return null;
                }
                String filterStr = "[\\u4E00-\\u9FA5a-zA-Z0-9]+$";
                String content = new StringBuilder(dest).insert(dstart, source).toString();
                if (content.length() > 100) {
                    ToastUtils.show("请输入1-100");
                    return "";
                } else if (dest.toString().length() + source.toString().length() > 100) {
                    ToastUtils.show("请输入1-100");
                }
                if (!content.matches(filterStr)) {
                    return "";
                }
                return null;
            }
        };

        mTvStreet.setFilters(new InputFilter[]{filter});
        // The name field has its own filter. onAllow does nothing and the other two hooks only
        // toast; which input reaches them is decided inside InputNameFilter.
        InputNameFilter inputNameFilter = new InputNameFilter() {
            @Override
            protected void onAllow() {

            }

            @Override
            protected void onForbid() {
                ToastUtils.show(getString(R.string.register_error_name_empty));
            }

            @Override
            protected void onNumberLimit() {
                ToastUtils.show(getString(R.string.register_error_name_length));
            }
        };
        inputNameFilter.init();
        mTvNickName.getContent().setFilters(new InputFilter[]{inputNameFilter});

        mMapLocationManager = MapLocationManager.getInstance(this);

    }

    /**
     * 显示地址选择对话框
     *
     * @param info 定位信息
     */
    final void showSelectDialog(LocationInfo info) {
        // A null info is swapped for an empty LocationInfo so the dialog always gets an object. A
        // fresh dialog replaces mSelectCityDialog on every call.
        if (info == null) {
            info = new LocationInfo();
        }
        mSelectCityDialog = new SelectCityDialog(this, info);
        mSelectCityDialog.setCallback(selectCityCallback);
        mSelectCityDialog.show();
    }

    /**
     * A selection replaces all three selected fields and shows "province city district". With no
     * district the text ends in a space, which still counts as filled in checkInput.
     */
    SelectCityDialog.Callback selectCityCallback = new SelectCityDialog.Callback() {
        @Override
        public void onSelectCity(City city, Province province, District district) {
            mSelectedCity = city;
            mSelectedProvince = province;
            mSelectedDistrict = district;
            mTvDistrict.setContent(province.name + " " + city.name + " " + (district == null ? "" : district.name));
        }

        @Override
        public void onViewLocationInfo(LocationInfo info) {
            // A location with STATUS_ERROR or STATUS_UNKNOWN is ignored, so a failed fix never
            // overwrites the last good mLocationInfo.
            if (info.status == LocationInfo.STATUS_ERROR || info.status == LocationInfo.STATUS_UNKNOWN) {
            } else {
                mLocationInfo = info;
            }

        }
    };

    @Override
    protected void initData() {

        mUser = UserManager.getInstance().getUser();

        // With no user the page toasts and leaves; no field is filled and no mode is set.
        if (mUser == null) {
            ToastUtils.show("没有用户");
            onBackPressed();
        } else {
            mFromSetting = getIntent().getBooleanExtra(EXTRA_FROM_TAG, false);
            // Only the first stored recipient is edited, and its presence selects update mode.
            if (mUser.recipients != null && mUser.recipients.size() > 0) {
                mRecipients = mUser.recipients.get(0);
                mTvNickName.setContent(mRecipients.name);
                // The shown phone is cut to its first 20 characters, so a 25-character value keeps
                // characters 0 to 19.
                int num = 20;
                mTvPhone.setContent(mRecipients.phone.length() > num ? mRecipients.phone.substring(0, num) : mRecipients.phone);
                mTvStreet.setText(mRecipients.streetAddress);
                mTvPostcode.setContent(mRecipients.postcode);
                setupLocationFromUserInfo();
                mIsUpdateOrAdd = true;
            } else {
                // In add mode mRecipients stays null until builderRecipients creates it.
                mIsUpdateOrAdd = false;
                mTvPhone.setContent(getPhoneNumber());
            }
        }
    }

    final void modifyRecipients() {
        // Runs only after checkInput passes, and each response and failure path hides the progress
        // dialog. Update mode sends the form together with the loaded recipient's id.
        showProgressDialog("正在保存...");
        final Recipients recipients = builderRecipients();
        if (mIsUpdateOrAdd) {
            RestClient.getInstance().getApiService().modifyRecipient(recipients, recipients.id).enqueue(new Callback<HttpResponse<Recipients>>() {
                @Override
                public void onResponse(Call<HttpResponse<Recipients>> call, Response<HttpResponse<Recipients>> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        // A 2xx status hands the locally built recipient to UserManager along with
                        // the request URL; any other status toasts the HTTP message.
                        UserManager.getInstance().updateRecipients(call.request().url().toString(), recipients);
                        if (!mFromSetting) {
                            backWithResult();
                        } else {
                            finish();
                        }

                    } else {
                        ToastUtils.show("保存失败:" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<HttpResponse<Recipients>> call, Throwable t) {
                    hideProgressDialog();
                    ToastUtils.show("保存失败:" + t.getMessage());
                }
            });
        } else {
            RestClient.getInstance().getApiService().addRecipients(recipients).enqueue(new Callback<HttpResponse<Recipients>>() {
                @Override
                public void onResponse(Call<HttpResponse<Recipients>> call, Response<HttpResponse<Recipients>> response) {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        // Unlike the update branch, the cached value here is the server's returned
                        // data rather than the local object.
                        UserManager.getInstance().updateRecipients(call.request().url().toString(), response.body().data);
                        if (!mFromSetting) {
                            backWithResult();
                        } else {
                            finish();
                        }
                    } else {
                        ToastUtils.show("保存失败:" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<HttpResponse<Recipients>> call, Throwable t) {
                    hideProgressDialog();
                    ToastUtils.show("保存失败:" + t.getMessage());
                }
            });
        }

    }

    /**
     * Every entry point uses request code 10018. This overload sets no EXTRA_FROM_TAG, so
     * mFromSetting reads false and a save returns the recipient.
     */
    public static void enterActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, RecipientsActivity.class);
        activity.startActivityForResult(intent, 10018);
    }

    public static void enterActivityForResult(Activity activity, boolean fromSetting) {
        Intent intent = new Intent(activity, RecipientsActivity.class);
        intent.putExtra(EXTRA_FROM_TAG, fromSetting);
        activity.startActivityForResult(intent, 10018);
    }

    /**
     * Started from the fragment, so the result goes to the fragment's onActivityResult.
     */
    public static void enterActivityForResultFromFragment(BaseFragment fragment, boolean fromSetting) {
        Intent intent = new Intent(fragment.getActivity(), RecipientsActivity.class);
        intent.putExtra(EXTRA_FROM_TAG, fromSetting);
        fragment.startActivityForResult(intent, 10018);
    }

    /**
     * 根据用户信息中的地址信息，初始话定位等信息
     *
     * @return 是否初始化成功
     */
    private boolean setupLocationFromUserInfo() {
        // Both cityId and provinceId must be positive. districtId is looked up unchecked and may
        // resolve to null, which keeps the district optional. The repository is closed in finally
        // whether the lookups return or throw. If the city or province is not found, nothing is
        // set and false is returned. On success, mLocationInfo is rebuilt so the dialog opens at
        // the saved place.
        if (mRecipients.cityId > 0 && mRecipients.provinceId > 0) {
            CityRepository cityRepository = CityRepository.getInstance(this);
            try {
                City city = cityRepository.getCity(mRecipients.cityId);
                Province province = cityRepository.getProvince(mRecipients.provinceId);
                District district = cityRepository.getDistrict(mRecipients.districtId);

                if (city != null && province != null) {
                    mSelectedCity = city;
                    mSelectedProvince = province;
                    mSelectedDistrict = district;
                    if (mSelectedDistrict == null) {
                        mTvDistrict.setContent(mSelectedProvince.name + " " + mSelectedCity.name + " ");
                    } else {
                        mTvDistrict.setContent(mSelectedProvince.name + " " + mSelectedCity.name + " " + mSelectedDistrict.name);
                    }
                    mLocationInfo = new LocationInfo();
                    mLocationInfo.province = mSelectedProvince.name;
                    mLocationInfo.city = mSelectedCity.name;
                    if (mSelectedDistrict != null) {
                        mLocationInfo.district = mSelectedDistrict.name;
                    }
                    return true;
                }
            } finally {
                cityRepository.close();
            }
        }
        return false;
    }

    private Recipients builderRecipients() {
        // Reuses the loaded recipient, so its id and any unchanged region ids carry into the
        // update. In add mode one new object is created and kept. Text is copied raw, untrimmed.
        if (mRecipients == null) {
            mRecipients = new Recipients();
        }
        mRecipients.name = mTvNickName.getContent().getText().toString();
        mRecipients.phone = mTvPhone.getContent().getText().toString();
        mRecipients.streetAddress = mTvStreet.getText().toString();
        mRecipients.postcode = mTvPostcode.getContent().getText().toString();
        if (mSelectedDistrict != null) {
            mRecipients.districtId = mSelectedDistrict.id;
        }
        if (mSelectedCity != null) {
            mRecipients.cityId = mSelectedCity.id;
        }
        if (mSelectedProvince != null) {
            mRecipients.provinceId = mSelectedProvince.id;
        }

        return mRecipients;
    }

    final boolean checkInput() {
        // Checks stop at the first failure, each with its own toast, in this order: name, phone,
        // region, postcode present, postcode of 6 characters, street. Only the postcode's length
        // is tested, so "12345" fails and any 6 characters pass.
        if (StringUtils.isEmpty(mTvNickName.getContent().getText().toString())) {
            ToastUtils.show("请填写收货人");
            return false;
        } else if (!checkInputtedPhone()) {
            return false;
        } else if (StringUtils.isEmpty(mTvDistrict.getContent().getText().toString())) {
            ToastUtils.show("请填写地区信息");
            return false;
        } else if (StringUtils.isEmpty(mTvPostcode.getContent().getText().toString())) {
            ToastUtils.show(getString(R.string.edit_ai_hint_postcode));
            return false;
        } else if (mTvPostcode.getContent().getText().toString().length() != 6) {
            ToastUtils.show(getString(R.string.edit_ai_hint_postcode_limit));
            return false;
        } else if (StringUtils.isEmpty(mTvStreet.getText().toString())) {
            ToastUtils.show("请填写街道信息");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard before the normal back handling; initData also leaves through here.
        hideKeyboard();
        super.onBackPressed();
    }

    public void backWithResult() {
        // Without the settings flag, the result is RESULT_OK carrying builderRecipients(), the
        // same mRecipients refilled from the form. With the flag, the result code is 10018 with an
        // empty intent.
        KeyboardUtils.hideKeyboard(this);
        if (!mFromSetting) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RECIPIENT, builderRecipients());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(10018, new Intent());
            finish();
        }
    }

    boolean checkInputtedPhone() {
        // The input must be exactly 11 digits: 1, then 3, 4, 5, 7 or 8, then nine more digits.
        // "13812345678" passes, while "16812345678" and "1381234567" fail.
        if (mTvPhone.isEmpty()) {
            ToastUtils.show("请输入手机号");
        } else if (!mTvPhone.getInputted().matches("^1(3|5|7|8|4)\\d{9}")) {
            ToastUtils.show("要输入正确手机号哦");
        } else {
            return true;
        }
        return false;
    }

    private String getPhoneNumber() {
        // A serviceId of 0 makes openId the prefilled phone; any other value leaves the field
        // empty.
        return UserManager.getInstance().getUserInfo().serviceId.intValue() == 0
                ? UserManager.getInstance().getUserInfo().openId : "";
    }
}
