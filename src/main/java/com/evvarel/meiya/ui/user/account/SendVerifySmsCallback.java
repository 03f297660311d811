package com.evvarel.meiya.ui.user.account;

import android.view.View;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The answer to sending a register code. Sent: the code and password fields show and the main
 * button submits; a text code is counted for the phone and the resend button counts down.
 * A registered phone offers signing in; other errors as the base screen shows them.
 */
class SendVerifySmsCallback implements ResponseCallBack<Object> {
    private final MeiyaRegisterActivity mActivity;

    SendVerifySmsCallback(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<Object> response) {
        mActivity.hideProgressDialog();
        ToastUtils.show("短信已发送，注意查收");
        if (mActivity.mSmsVoice == BaseMeiyaGetCodeActivity.TYPE_NOT_VOICE) {
            String phone = mActivity.tivPhone.getInputted();
            Integer count = mActivity.mPhoneGetCodeCountMap.get(phone);
            mActivity.mPhoneGetCodeCountMap.put(phone, count == null ? 1 : count + 1);
            mActivity.tivCode.getButton().setEnabled(false);
            mActivity.postNextCountdown(BaseMeiyaGetCodeActivity.SMS_COUNT_DOWN_TIME);
        }
        mActivity.layoutInputCode.setVisibility(View.VISIBLE);
        mActivity.btnGetCode.setEnabled(true);
        mActivity.btnGetCode.setText("提交");
        mActivity.tivCode.contentRequestFocus();
    }

    @Override
    public void onException(HttpException e) {
        if (e.getCode() == HttpException.CODE_BIZ_ALREADY_REGISTER) {
            mActivity.hideProgressDialog();
            mActivity.showAlreadyRegisterDialog();
        } else {
            mActivity.showHttpException(e);
        }
    }
}
