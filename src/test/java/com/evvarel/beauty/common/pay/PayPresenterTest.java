/*
 * Robolectric tests of PayPresenter and PingPayManager. PayScreen hosts the presenter and records
 * the payFinish result, which the tests poll for. The channel test waits until the presenter
 * starts Ping++'s PaymentActivity for a result, checks the order and charge rows the replacement
 * stored, then builds that payment activity from the same intent and feeds its result code and
 * intent back through onActivityResult, as the platform would. The last test calls payFromJson
 * with charge JSON and reads which activity, if any, the fragment's host was asked to start.
 */
package com.evvarel.beauty.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evvarel.beauty.SignIn;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.component.pingplusplus.PingPayManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.meiya.R;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Paying through Ping++: for a channel an order and a charge are created on the replacement, the
 * Ping++ stand-in's payment screen answers "cancel", and the buyer is told the purchase was
 * cancelled (nothing is paid). A balance payment without balance fails; a web page's charge is
 * launched only when it was made for this app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPresenterTest {
    /** The screen that hosts the payment, as the channel and balance screens do. */
    public static class PayScreen extends Activity implements PayContract.PayView {
        /**
         * A Boolean rather than a boolean, so null means payFinish has not been called yet.
         */
        Boolean finished;

        @Override
        public void payFinish(boolean isSuccess) {
            finished = isSuccess;
        }

        @Override
        public void showLoadingDialog(boolean show) {
        }

        @Override
        public Activity getActivity() {
            return this;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
        SignIn.seedUser();
    }

    @Test
    public void channelPaymentCreatesAChargeAndEndsCancelledUnpaid() throws Exception {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        PayPresenter presenter = new PayPresenter(screen);
        Channel channel = new Channel();
        channel.id = 2;
        channel.price = 9.9;
        channel.title = "眼妆进阶";
        // The count is taken first because the shared store may already hold orders from earlier
        // tests; only the increase is checked.
        int orders = ApiServer.store().count("orders");

        presenter.payChannel(channel, 3);
        ShadowActivity shadow = shadowOf(screen);
        // The payment screen is started only after the requests to the replacement answer on
        // background threads, so the test polls for it.
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay.requestCode);
        assertEquals(orders + 1, ApiServer.store().count("orders"));
        // With 3 as the second argument the stored charge has channel alipay; the amount is
        // matched as the string "9.9".
        assertEquals(1, ApiServer.store().count("charges", "channel", "alipay", "amount", "9.9"));

        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        Intent result = shadowOf(payment).getResultIntent();
        // The payment activity's own result code and intent are passed on, so the presenter sees
        // whatever that screen answered.
        presenter.onActivityResult(pay.requestCode, shadowOf(payment).getResultCode(), result);

        // A cancelled payment is reported as not successful.
        assertFalse(screen.finished);
        assertEquals(screen.getString(R.string.buy_cancel), ShadowToast.getTextOfLatestToast());
        // No order for channel 2 is marked paid.
        assertEquals(0, ApiServer.store().count("orders", "orderable_id", 2, "paid", 1));
    }

    @Test
    public void balancePaymentWithoutBalanceFails() throws Exception {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        Channel channel = new Channel();
        channel.id = 2;
        channel.price = 9.9;
        channel.title = "眼妆进阶";

        new PayPresenter(screen).payChannel(channel, 1);
        // Here no payment screen is started; the presenter calls payFinish itself once the request
        // fails.
        Waits.until(() -> screen.finished != null);

        // With 1 as the second argument the failure is reported with the buy_fail toast rather
        // than buy_cancel.
        assertFalse(screen.finished);
        assertEquals(screen.getString(R.string.buy_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ApiServer.store().count("orders", "orderable_id", 2, "paid", 1));
    }

    @Test
    public void webChargesLaunchOnlyForThisAppAndWechatGoesToItsPayScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment at once, so payFromJson can start activities from it;
        // those starts are recorded on the host's shadow.
        host.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        PingPayManager manager = new PingPayManager();

        // A charge whose app field is another_app starts nothing.
        manager.payFromJson(page, new JSONObject("{\"charge\":{\"app\":\"another_app\",\"channel\":\"alipay\"}}"));
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        manager.payFromJson(page, new JSONObject("{\"charge\":{\"app\":\"YOUR_PINGPP_APP_ID\",\"channel\":\"alipay\"}}"));
        // getNextStartedActivityForResult removes what it returns, so each check sees only the
        // start caused by the call just before it.
        assertEquals(PaymentActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        manager.payFromJson(page, new JSONObject("{\"charge\":{\"app\":\"YOUR_PINGPP_APP_ID\",\"channel\":\"wx\"}}"));
        // With channel wx the started component is the package's wxapi.WXPayEntryActivity, not
        // PaymentActivity.
        assertEquals(host.getPackageName() + ".wxapi.WXPayEntryActivity",
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
