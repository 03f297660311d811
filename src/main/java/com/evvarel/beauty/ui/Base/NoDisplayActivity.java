/*
 * Activity with no content view that reads a tutorial id from its extras, fetches that tutorial
 * and hands it to TutorialLauncher, then finishes. A loading dialog shows while the request runs.
 * Success and API errors both dismiss it and finish, and onDestroy dismisses it and cancels the
 * request if the activity is destroyed first.
 */
package com.evvarel.beauty.ui.Base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.video.TutorialLauncher;

import rx.Subscription;

public class NoDisplayActivity extends Activity {
    Subscription subscription;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleParams params = new BundleParams(getIntent().getExtras());
        long tId = params.getLong("tutorials_id", 0);
        // A missing or non-positive id (the default is 0) ends the activity without any request.
        if (tId <= 0) {
            finish();
            return;
        }
        loadTutorial(tId);
    }

    private void loadTutorial(long tId) {
        // The dialog is also kept in a field so onDestroy can dismiss it if the activity dies
        // before a callback runs.
        final Dialog dialog = new DialogFactory(this).showLoadingDialog("", false);
        loadingDialog = dialog;
        // The subscription is stored so onDestroy can cancel it.
        subscription = ApiClient.getInstance().getApi().getTutorial(tId, 0).compose(ResponseTransformers.<Tutorial>unwrapBody())
                .compose(RxUtils.<Tutorial>subscribeIoObserveMain()).subscribe(new ApiSubscriber<Tutorial>() {
                    @Override
                    public void onSuccess(Tutorial tutorial) {
                        dialog.dismiss();
                        // The tutorial screen is started before finish, so it takes this
                        // activity's place.
                        TutorialLauncher.start(NoDisplayActivity.this, tutorial);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        dialog.dismiss();
                        // The error message is shown to the user before the activity closes.
                        ToastUtils.showToast(e.getMessage());
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Unsubscribing keeps the callbacks from launching or finishing on a destroyed activity.
        if(subscription!= null){
            subscription.unsubscribe();
        }
    }
}
