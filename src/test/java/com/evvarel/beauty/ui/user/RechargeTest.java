package com.evvarel.beauty.ui.user;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.user.balance.BalanceActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Balance -> recharge: the payment goes to the billing stand-in, which answers unpaid; the balance
 * stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void rechargeIsLeftUnpaidAndTheBalanceStays() throws Exception {
        Person.signedIn();
        final BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().visible().get();
        final TextView balance = (TextView) activity.findViewById(R.id.tv_balance);
        final RecyclerView products = (RecyclerView) activity.findViewById(R.id.myRecyclerView_balance);
        Waits.until(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        String before = balance.getText().toString();

        tap(activity.findViewById(R.id.tv_recharge_btn));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1);
        tap(dialog.getView().findViewById(R.id.tv_payDialog_wx));

        final ShadowActivity shadow = shadowOf(activity);
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> payScreen = (Class<? extends Activity>) Class.forName(payment.intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(payScreen, payment.intent).setup().get();
        shadow.receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals(activity.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance.getText().toString());
    }
}
