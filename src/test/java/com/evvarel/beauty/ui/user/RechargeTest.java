/*
 * Seeds one paid recharge for the signed-in user, opens the balance screen, chooses a payment in
 * its pay dialog, and lets the payment screen answer. The payment screen is built from the intent
 * the balance screen started for a result, and its result is fed back through receiveResult.
 * Checks follow: the latest toast is not the success message, the balance text is unchanged, and
 * the recharge history shows a single credited row, the seeded one.
 */
package com.evvarel.beauty.ui.user;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.user.balance.BalanceActivity;
import com.evvarel.beauty.ui.user.recharge.RechargeActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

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
        Token token = Person.signedIn();
        // an earlier recharge that was paid
        JsonObject paid = new JsonObject();
        // The paid row belongs to the signed-in user: paid set to 1, amount 6, which the history
        // later shows as "+6.0".
        paid.addProperty("user_id", Long.parseLong(token.userId));
        paid.addProperty("paid", 1);
        paid.addProperty("amount", 6);
        paid.addProperty("pay_type", 2);
        // nanoTime makes the recharge number differ between runs against the same store.
        paid.addProperty("recharge_num", "R" + System.nanoTime());
        ApiServer.store().insert("recharges", paid);
        final BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().visible().get();
        final TextView balance = (TextView) activity.findViewById(R.id.tv_balance);
        final RecyclerView products = (RecyclerView) activity.findViewById(R.id.myRecyclerView_balance);
        // The balance text is read only after the product list has loaded, so the later comparison
        // starts from a loaded screen.
        Waits.until(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        String before = balance.getText().toString();

        tap(activity.findViewById(R.id.tv_recharge_btn));
        // The pay dialog is taken as the last fragment in the manager, the one the recharge button
        // has just added.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1);
        tap(dialog.getView().findViewById(R.id.tv_payDialog_wx));

        final ShadowActivity shadow = shadowOf(activity);
        // The payment screen starts after asynchronous work, so the test peeks without consuming
        // until a start is recorded, then takes it.
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> payScreen = (Class<? extends Activity>) Class.forName(payment.intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(payScreen, payment.intent).setup().get();
        // Whatever result code and intent the payment screen set during setup go back to the
        // balance screen as its activity result.
        shadow.receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals(activity.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance.getText().toString());

        // the history lists the paid recharge alone
        final MyToolBar bar = (MyToolBar) activity.findViewById(R.id.myToolBar_balance);
        final View historyButton = bar.getChildAt(bar.getChildCount() - 1); // the bar's right button, shown once a recharge was paid
        Waits.until(historyButton::isShown);
        tap(historyButton);
        RechargeActivity history = Robolectric.buildActivity(RechargeActivity.class, shadow.getNextStartedActivity()).setup().visible().get();
        final RecyclerView rows = ((MyPtrWithRecyclerView) history.findViewById(R.id.myRecyclerView_recharge)).getRecyclerView();
        // "+6.0" comes from the seeded amount 6.
        Waits.until(() -> Person.sees(rows, "+6.0"));
        int credited = 0;
        // Credited rows are those whose text starts with "+"; one means the unpaid recharge added
        // no credited row.
        for (String text : ScreenTexts.of(rows)) if (text.startsWith("+")) credited++;
        assertEquals(1, credited);
    }
}
