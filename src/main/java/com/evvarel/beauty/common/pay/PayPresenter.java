/*
 * Runs payments for balance recharges and channel purchases. Recharges and external channel
 * payments first create a server record (a recharge or an order), then a charge for it, and hand
 * that charge to PingPayManager; the outcome returns later through onActivityResult. Balance
 * purchases only create an order and build a PayResult from the reply. Every outcome that reaches
 * handlePayResult shows a message, posts events on success and calls view.payFinish. payType, set
 * at the start of each payment, chooses recharge or purchase wording.
 */
package com.evvarel.beauty.common.pay;

import android.content.Intent;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.pingplusplus.PayResult;
import com.evvarel.beauty.component.pingplusplus.PingPayManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Order;
import com.evvarel.beauty.data.model.PingPlusPlusCharges;
import com.evvarel.beauty.data.model.PingPlusPlusChargesRequest;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.meiya.R;
import com.pingplusplus.android.Pingpp;

import rx.Observable;
import rx.functions.Func1;

public class PayPresenter {
    private PayContract.PayView view;

    /**
     * 1 for a recharge, 2 for a channel purchase, and 0 before any payment starts. It is read when
     * the result arrives, so it must still match the payment in flight.
     */
    private int payType;

    public PayPresenter(PayContract.PayView view) {
        this.view = view;
    }

    public void payRecharge(final RechargeProduct product, final int channel) {

        // Only channel codes 2 and 3 are accepted for recharge; any other code returns without a
        // request and leaves payType unchanged.
        if (channel == 2 || channel == 3) {
            payType = 1;
        } else {
            return;
        }

        // The charge request is chained on the recharge reply, using its id, amount and number.
        // Both requests run on the IO thread because the scheduler transform is applied after
        // flatMap.
        createRecharge(product.id)
                .flatMap(new Func1<Recharge, Observable<PingPlusPlusCharges>>() {
                    @Override
                    public Observable<PingPlusPlusCharges> call(Recharge recharge) {
                        return createCharges(recharge.id, "Recharge",
                                recharge.amount, recharge.rechargeNum, channel, "充值", recharge.body);
                    }
                })
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<PingPlusPlusCharges>() {
                    @Override
                    public void onSuccess(PingPlusPlusCharges charges) {
                        PingPayManager manager = new PingPayManager();
                        // Starts the external payment from the view's Activity; the result comes
                        // back through onActivityResult.
                        manager.createPayment(view.getActivity(), charges);
                    }

                    @Override
        public void onApiError(ApiException e) {
                        Logger.debugWithThrowable("PayPresenter", "onFailure: ", e);
                        // On a request error only a toast is shown, and payFinish is not called on
                        // this path.
                        ToastUtils.showError(e);
                    }
                });
    }

    public void payChannel(final Channel channel, final int channelCode) {

        if (channelCode == 1 || channelCode == 2
                || channelCode == 3) {
            payType = 2;
        } else {
            return;
        }

        // Code 1 pays from the account balance without a charge; codes 2 and 3 go through order,
        // charge and external payment like a recharge.
        if (channelCode == 1) {
            payChannelByBalance(channel);
        } else {
            createOrder(channel.id, "Channel", channel.price, channelCode, channel.title)
                    .flatMap(new Func1<Order, Observable<PingPlusPlusCharges>>() {
                        @Override
                        public Observable<PingPlusPlusCharges> call(Order order) {
                            return createCharges(order.id, "Order",
                                    order.amount, order.orderNum, channelCode, channel.title, order.body);
                        }
                    })
                    .compose(RxUtils.subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<PingPlusPlusCharges>() {
                        @Override
                        public void onSuccess(PingPlusPlusCharges charges) {
                            PingPayManager manager = new PingPayManager();
                            manager.createPayment(view.getActivity(), charges);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            Logger.debugWithThrowable("PayPresenter", "onFailure: ", e);
                            ToastUtils.showError(e);
                        }
                    });
        }
    }

    private void payChannelByBalance(Channel channel) {
        // The loading dialog is hidden in both callbacks before the result is handled.
        view.showLoadingDialog(true);

        createOrder(channel.id, "Channel", channel.price,
                1, channel.title)
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        view.showLoadingDialog(false);
                        PayResult result = new PayResult();
                        // A successful balance order is treated as a completed payment, code 1.
                        result.code = 1;
                        handlePayResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showLoadingDialog(false);
                        PayResult result = new PayResult();
                        // Code 8 matches none of 1, 2 or 5, so it shows the failure message and
                        // leads to payFinish(false).
                        result.code = 8;
                        handlePayResult(result);

                        Logger.debugWithThrowable("PayPresenter", "payChannelByBalance onFailure: ", e);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Other request codes are ignored; the hosting Activity must forward its results here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            PingPayManager manager = new PingPayManager();
            PayResult result = manager.parseResult(requestCode, resultCode, data);
            handlePayResult(result);
        }
    }

    private void handlePayResult(PayResult result) {
        ToastUtils.showToast(getResultMessage(result));
        // Only code 1 counts as success. It refreshes user status, and a channel purchase also
        // posts the login event.
        if (result.code == 1) {
            EventPoster.postUserStatusDetail();
            if (2 == payType) {
                EventPoster.postLogin();
            }
        }
        view.payFinish(result.code == 1);
    }

    private String getResultMessage(PayResult result) {
        if (result.code == 1) {
            // Example: payType 1 with code 1 shows the recharge success string, and payType 2 with
            // code 2 shows the buy cancel string. Any code other than 1, 2 or 5 falls through to
            // the failure string.
            return view.getActivity().getString(1 == payType ? R.string.recharge_success : R.string.buy_success);
        } else if (result.code == 5){
            return view.getActivity().getString(R.string.wechat_no_install);
        } else if (result.code == 2) {
            return view.getActivity().getString(1 == payType ? R.string.recharge_cancel : R.string.buy_cancel);
        } else {
            return view.getActivity().getString(1 == payType ? R.string.recharge_fail : R.string.buy_fail);
        }

    }

    private Observable<Order> createOrder(long buyableId, String itemType, double price,
                                   int channel, String subject) {
        // Builds the order request; nothing is sent until the caller subscribes, and no schedulers
        // are set here.
        Order.OrderRequest request = new Order.OrderRequest(buyableId, itemType, price, channel, subject);
        return ApiClient.getInstance().getApi()
                .createOrder(request)
                .compose(ResponseTransformers.<Order>unwrapBody());
    }

    private Observable<Recharge> createRecharge(int productId) {
        // Sends the product id along with the device id.
        Recharge.RechargeRequest request = new Recharge.RechargeRequest(productId, DeviceUtils.getDeviceId(MyApplication.getInstance()));
        return ApiClient.getInstance().getApi()
                .createRecharge(request)
                .compose(ResponseTransformers.<Recharge>unwrapBody());
    }

    private Observable<PingPlusPlusCharges> createCharges(long orderId, String type,
                                              double amount, String orderNumber, int channel,
                                              String subject, String body) {
        // type names the record being charged, "Order" or "Recharge", and orderNumber is that
        // record's number.
        PingPlusPlusChargesRequest request = new PingPlusPlusChargesRequest(orderId, type,
                amount, orderNumber, channel, subject, body);
        return ApiClient.getInstance().getApi()
                .createCharge(request)
                .compose(ResponseTransformers.<PingPlusPlusCharges>unwrapBody());
    }
}
