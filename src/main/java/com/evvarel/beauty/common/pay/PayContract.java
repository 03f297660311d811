/*
 * Holds the PayView callbacks PayPresenter uses for results, a loading dialog and its Activity.
 */
package com.evvarel.beauty.common.pay;

import android.app.Activity;

public class PayContract {
    public interface PayView {
        void payFinish(boolean isSuccess);

        void showLoadingDialog(boolean show);

        Activity getActivity();
    }
}
