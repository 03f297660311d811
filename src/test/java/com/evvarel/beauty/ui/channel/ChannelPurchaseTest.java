/*
 * Covers paying for a channel from the balance and hiding a bought channel from home, in
 * Robolectric against the API replacement. Server state is arranged by inserting rows straight
 * into ApiServer.store(): a paid recharge to fund the balance, or a paid order to mark a channel
 * as bought. The screens are then driven by taps. Results are checked in the store (orders,
 * channel_settings) and on later screens built from fresh intents.
 */
package com.evvarel.beauty.ui.channel;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.me.MeSingleActivity;
import com.evvarel.beauty.ui.user.balance.BalanceActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiServer;

/**
 * Buying a paid channel with the balance: the order is paid on the server, the channel shows in
 * the purchase history and the balance shows what is left; a bought channel can then be hidden
 * from the home screen from its share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPurchaseTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /** What a paid recharge leaves on the server (a payment provider the tests can't reach confirmed it). */
    private static void rechargedBy(long userId, double amount) {
        // A recharge_num built from System.nanoTime differs between calls, so repeated recharges
        // in one run get distinct numbers.
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("paid", 1);
        r.addProperty("amount", amount);
        r.addProperty("pay_type", 2);
        r.addProperty("recharge_num", "R" + System.nanoTime());
        ApiServer.store().insert("recharges", r);
    }

    private static ChannelDetailActivity openChannel(long id, final String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra(ChannelDetailActivity.EXTRA_CHANNEL_ID, id);
        // Waits until the channel title appears anywhere in the window, a substring search through
        // ScreenTexts, meaning the detail has loaded.
        final ChannelDetailActivity page = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().visible().get();
        Waits.until(() -> ScreenTexts.shows(page, title));
        return page;
    }

    @Test
    public void buysWithTheBalanceThenSeesItInPurchasesAndBalance() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        rechargedBy(me, 30);
        final ChannelDetailActivity page = openChannel(2, "眼妆进阶");
        // The price opens the pay dialog as a support DialogFragment rather than a platform
        // Dialog, so it is found through the fragment manager and not through ShadowDialog.
        tap(page.findViewById(R.id.tv_channel_price));
        // The fragment list can be null or empty before the dialog is added, so both are checked
        // before the newest fragment is tested as a DialogFragment.
        Waits.until(() -> page.getSupportFragmentManager().getFragments() != null
                && !page.getSupportFragmentManager().getFragments().isEmpty()
                && last(page.getSupportFragmentManager().getFragments()) instanceof DialogFragment);
        DialogFragment pay = (DialogFragment) last(page.getSupportFragmentManager().getFragments());
        tap(pay.getView().findViewById(R.id.tv_payDialog_balance));
        // Matches user, channel id 2 and paid 1 together, so an order that is not yet paid does
        // not end the wait.
        Waits.until(() -> ApiServer.store().first("orders", "user_id", me, "orderable_id", 2, "paid", 1) != null);

        // Purchase history is MeSingleActivity opened in its purchase mode, selected by the
        // EXTRA_TYPE value.
        Intent purchases = new Intent(RuntimeEnvironment.getApplication(), MeSingleActivity.class)
                .putExtra(MeSingleActivity.EXTRA_TYPE, "purchase").putExtra(MeSingleActivity.EXTRA_TITLE, "购买记录");
        final MeSingleActivity history = Robolectric.buildActivity(MeSingleActivity.class, purchases).setup().visible().get();
        Waits.until(() -> ScreenTexts.shows(history, "眼妆进阶"));

        final BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().visible().get();
        final TextView shown = (TextView) balance.findViewById(R.id.tv_balance);
        // Waits for a decimal point, that is a formatted amount, before comparing the exact string
        // built from R.string.price_rmb.
        Waits.until(() -> shown.getText().toString().contains("."));
        assertEquals(balance.getString(R.string.price_rmb, "20.10"), shown.getText().toString());
    }

    @Test
    public void aBoughtChannelIsHiddenFromHome() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        // A paid order inserted directly makes channel 1 a bought channel for this user without
        // going through payment.
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me);
        order.addProperty("orderable_type", "Channel");
        order.addProperty("orderable_id", 1);
        order.addProperty("paid", 1);
        order.addProperty("amount", 0.0);
        ApiServer.store().insert("orders", order);

        ChannelDetailActivity page = openChannel(1, "日常妆容");
        tap(((MyToolBar) page.findViewById(R.id.myToolBar_channel_detail)).getRightTextView());
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        LinearLayout slots = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
        // Child 3 of the sheet's container is the show-on-home toggle; it must be VISIBLE for a
        // bought channel before it is tapped.
        View toggle = slots.getChildAt(3);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        tap(toggle);
        Waits.until(() -> ApiServer.store().first("channel_settings", "user_id", me, "channel_id", 1) != null);
        // is_show_main 0 is the stored value for a channel hidden from home.
        assertEquals(0, ApiServer.store().first("channel_settings", "user_id", me, "channel_id", 1).get("is_show_main").getAsInt());
    }

    private static Fragment last(List<Fragment> fragments) {
        // Callers check emptiness first; the assertion turns a null list into a test failure
        // instead of a NullPointerException.
        assertNotNull(fragments);
        return fragments.get(fragments.size() - 1);
    }
}
