/*
 * Fetches the signed-in user's order list through the payment service and posts a FirstOrderEvent
 * on EventBus2 telling whether any new orders exist. The request runs asynchronously through
 * Retrofit's enqueue; a failure or an unusable answer posts nothing, so listeners keep whatever
 * state they had.
 */
package com.evvarel.meiya.ui.main.tabs;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.event.FirstOrderEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.trade.TradeResponse;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.UserOrderCoupon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the shop for the signed-in user's order counts; new orders show the first-order hint.
 */
class OrdersCountRunnable implements Runnable {
    private final MainTabActivity mActivity;

    OrdersCountRunnable(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // No request is made for a finishing activity or when nobody is signed in, because the
        // list is asked for by the signed-in user's id.
        if (mActivity.isFinishing() || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        RestClient.getInstance().getPaymentService().getOrderList(UserManager.getInstance().getUserId())
                .enqueue(new Callback<TradeResponse<UserOrderCoupon>>() {
                    @Override
                    public void onResponse(Call<TradeResponse<UserOrderCoupon>> call,
                                           Response<TradeResponse<UserOrderCoupon>> response) {
                        TradeResponse<UserOrderCoupon> body = response.body();
                        // A missing body, an unsuccessful answer or missing data posts no event;
                        // otherwise a newOrderCount of 0 posts false and a count of 3 posts true.
                        if (body != null && body.isSuccess() && body.data != null) {
                            EventBus2.getInstance().post(new FirstOrderEvent(body.data.newOrderCount > 0));
                        }
                    }

                    @Override
                    public void onFailure(Call<TradeResponse<UserOrderCoupon>> call, Throwable t) {
                    }
                });
    }
}
