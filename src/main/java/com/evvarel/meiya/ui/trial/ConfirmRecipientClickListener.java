/*
 * Serves all three buttons of the confirm dialog through one listener that branches on the clicked
 * view's id; any other id is ignored. Applying shows a progress dialog and posts the application
 * for the activity's mTrialsId. When the answer arrives, the progress is hidden, and the listener
 * either closes the dialog and reloads the trial or toasts an error.
 */
package com.evvarel.meiya.ui.trial;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The buttons of the "confirm your address" dialog: modify opens the address screen, cancel closes
 * the dialog, apply sends the application for the trial (the trial is loaded again once it is in).
 */
class ConfirmRecipientClickListener implements View.OnClickListener {
    private final TrialsActivity mActivity;

    ConfirmRecipientClickListener(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvModify) {
            RecipientsActivity.enterActivityForResult(mActivity);
        } else if (id == R.id.cancelSure) {
            mActivity.dismissWarnDialog();
        } else if (id == R.id.applyTrial) {
            // The progress dialog is hidden in both callbacks, so every outcome of the request
            // clears it.
            mActivity.showProgressDialog("正在提交...");
            mActivity.getApiService().applyTrial(mActivity.mTrialsId).enqueue(new Callback<HttpResponse<Object>>() {
                @Override
                public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                    mActivity.hideProgressDialog();
                    HttpResponse<Object> body = response.body();
                    // Retrofit gives a null body for a non-2xx response, so a missing body counts
                    // as failure and the HTTP status message is shown instead of the server's.
                    if (body != null && body.isSuccess()) {
                        ToastUtils.show("申请成功");
                        mActivity.dismissWarnDialog();
                        // Reloading the trial refreshes its head, so it shows the trial as the
                        // server now has it.
                        mActivity.getTrialsDetail();
                    } else {
                        ToastUtils.show(body == null ? response.message() : body.message);
                    }
                }

                @Override
                public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                    mActivity.hideProgressDialog();
                    ToastUtils.show(t.getMessage());
                }
            });
        }
    }
}
