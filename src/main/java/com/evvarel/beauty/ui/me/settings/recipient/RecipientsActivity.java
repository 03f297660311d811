/*
 * Recipient address form. The fields are bound by view id, the presenter is created in init, and
 * the toolbar's right button validates the input before handing the texts to the presenter. The
 * area field opens a city picker whose choice goes to the presenter, which writes the district
 * text back. quit returns RESULT_OK to a caller that started this screen through startForResult.
 */
package com.evvarel.beauty.ui.me.settings.recipient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.beauty.common.util.ByteLengthFilter;
import com.evvarel.beauty.component.location.LocationInfo;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.CityPickerDialog;
import com.evvarel.beauty.component.city.District;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

public class RecipientsActivity extends BaseBugTagActivity implements RecipientContract.View {

    /**
     * Request code passed to startActivityForResult, so the calling activity can match the
     * RESULT_OK set by quit.
     */
    public static final int RECIPIENT_REQUEST_CODE = 0x12;

    @BindView(R.id.tool_bar_recipients)
    MyToolBar mToolBarRecipients;

    @BindView(R.id.item_recipients_nickname)
    TitledInputItemView mItemRecipientsNickname;

    @BindView(R.id.item_recipients_phone)
    TitledInputItemView mItemRecipientsPhone;

    @BindView(R.id.item_recipients_district)
    TitledInputItemView mItemRecipientsDistrict;

    @BindView(R.id.tvTitle)
    MyTextView mTvTitle;
    @BindView(R.id.edit_recipients_street)
    MyEditText mEditRecipientsStreet;
    @BindView(R.id.item_recipients_postcode)
    TitledInputItemView mItemRecipientsPostcode;

    private RecipientContract.Presenter mPresenter;
    /**
     * Built in initView before any picker can open, so each picker opened from a click gets it.
     */
    private CityPickerDialog.OnCitySelectedListener mCallback;
    CityPickerDialog mSelectCityDialog;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_recipients;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter constructor calls showDetails and setDistrictText, which use the bound
        // fields, so binding has to be done before this line.
        mPresenter = new RecipientPresenter(this);
        initView();
    }

    private void initView() {

        mCallback = new CityPickerDialog.OnCitySelectedListener() {
            @Override
            public void onCitySelected(Province province, City city, District district) {
                mPresenter.onAreaSelected(province, city, district);
            }
        };

        mItemRecipientsDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to VdsAgent first; the presenter then decides between
                // locating and opening the picker directly.
                VdsAgent.onClick(this, view);
                mPresenter.openCitySelector();
            }
        });

        ByteLengthFilter mFilter = new ByteLengthFilter() {
            @Override
            public void onMaxLengthExceeded() {
                ToastUtils.showToast(getString(R.string.recipients_max_address));
            }
        };

        // The street filter keeps ByteLengthFilter's own limit; going past it toasts the address
        // message.
        mEditRecipientsStreet.setFilters(new InputFilter[]{mFilter});

        ByteLengthFilter mNickNameByteLengthFilter = new ByteLengthFilter() {
            @Override
            public void onMaxLengthExceeded() {
                ToastUtils.showToast(getString(R.string.recipient_max_nickname));
            }
        };
        // The nickname gets an explicit limit of 16, applied to the inner input of the titled
        // view.
        mNickNameByteLengthFilter.setMaxLength(16);
        mItemRecipientsNickname.getContent().setFilters(new InputFilter[]{mNickNameByteLengthFilter});

    }


    public static void startForResult(Activity pActivity) {
        Intent intent = new Intent(pActivity, RecipientsActivity.class);
        pActivity.startActivityForResult(intent, RECIPIENT_REQUEST_CODE);
    }

    @Override
    protected void initTitleBar() {
        mToolBarRecipients.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View view) {
                finish();
            }

            @Override
            protected void onRightClick(View view) {
                // Nothing is saved unless every check passes; a failed check has already shown its
                // own toast.
                if (checkInput()) {
                    showProgressDialog(getString(R.string.recipient_saving));
                    builderRecipients();
                    mPresenter.saveRecipients(builderRecipients());
                }
            }
        });
    }

    /**
     * Carries only the four typed texts; the presenter adds the area ids from its own selection.
     */
    private Recipients builderRecipients() {
        Recipients recipients = new Recipients();
        recipients.name = mItemRecipientsNickname.getInputted();
        recipients.phone = mItemRecipientsPhone.getInputted();
        recipients.streetAddress = mEditRecipientsStreet.getText().toString();
        recipients.postcode = mItemRecipientsPostcode.getInputted();
        return recipients;
    }

    @Override
    public void setPresenter(RecipientContract.Presenter pPresenter) {

    }

    @Override
    public void setDistrictText(String district) {
        mItemRecipientsDistrict.setContent(district);
    }

    @Override
    public void showDetails(Recipients recipient) {
       // A null recipient, as for a first address, leaves the fields as laid out.
       if (recipient != null ) {
           mItemRecipientsNickname.setContent(recipient.name);
           mItemRecipientsPhone.setContent(recipient.phone);
           mEditRecipientsStreet.setText(recipient.streetAddress);
           mItemRecipientsPostcode.setContent(recipient.postcode);
       }
    }

    public void showToast(String pMsg) {
        ToastUtils.showToast(pMsg);
    }

    public void showToast(int pResId) {
        ToastUtils.showToast(getString(pResId));
    }

    @Override
    public void showProgressTipsDialog(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideProgressTipsDialog() {
        hideProgressDialog();
    }

    @Override
    public void quit() {
        // The result is set before finish, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showSelectCityDialog(LocationInfo location) {
        // A new dialog is built on each call and kept in mSelectCityDialog; a null location
        // becomes an empty LocationInfo.
        if (location == null) {
            location = new LocationInfo();
        }
        mSelectCityDialog = new CityPickerDialog(mActivity);
        mSelectCityDialog.setLocationInfo(location);
        mSelectCityDialog.setOnCitySelectedListener(mCallback);
        mSelectCityDialog.show();
    }

    /**
     * Requires showSelectCityDialog to have run first, because it reloads data into the dialog
     * kept in mSelectCityDialog.
     */
    public void setUpDialogData(LocationInfo location) {
        if (location == null) {
            location = new LocationInfo();
        }
        mSelectCityDialog.initData(location);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. The
     * order is nickname, phone, district, postcode present, postcode exactly 6 characters, then
     * street. For example, a postcode of "12345" passes the empty check but fails the length
     * check.
     */
    private boolean checkInput() {

        if (mItemRecipientsNickname.isInputEmpty()) {
            ToastUtils.showToast(getString(R.string.recipients_input_nickname));
            return false;
        }

        if (!checkInputtedPhone()) {
            return false;
        }

        if (mItemRecipientsDistrict.isInputEmpty()) {
            ToastUtils.showToast(getString(R.string.recipients_district));
            return false;
        } if (mItemRecipientsPostcode.isInputEmpty()) {
            ToastUtils.showToast(getString(R.string.edit_ai_hint_postcode));
            return false;
        }
        if (mItemRecipientsPostcode.getInputted().length() != 6) {
            ToastUtils.showToast(getString(R.string.edit_ai_hint_postcode_limit));
            return false;

        } if (TextUtils.isEmpty(mEditRecipientsStreet.getText().toString())) {
            ToastUtils.showToast(getString(R.string.recipients_input_street));
            return false;
        }
        return true;
    }

    boolean checkInputtedPhone() {
        boolean phoneMatches;

        if (mItemRecipientsPhone.isInputEmpty()) {
            ToastUtils.showResToast(R.string.register_input_phone);
            phoneMatches = false;
        } else if (!mItemRecipientsPhone.getInputted().matches("^1(3|5|7|8|4)\\d{9}")) {
            ToastUtils.showResToast(R.string.register_input_right_phone);
            phoneMatches = false;
        } else {
            phoneMatches = true;
        }

        return phoneMatches;
    }
}
