/*
 * Runs the tag editor's three screens one at a time: price, place and the tag itself. Each is
 * opened with an explicit intent, filled in and closed through its action, and the answer is then
 * read from the shadow's result intent. The server is started for the place screen's suggestions
 * and its check of typed places, while the price and tag checks need no request. A second part of
 * two of the tests checks the refusals: a forbidden typed place keeps the screen open, and an
 * empty tag finishes without any result.
 */
package com.evvarel.meiya.ui.good.edit;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.GoodInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A good's tag: its price, its place and the tag itself, each answered to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodTagEditScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void aPriceTakesDigitsOnlyAndComesBackWithTheDefaultCurrency() {
        GoodPriceActivity activity = Robolectric.buildActivity(GoodPriceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodPriceActivity.class)).setup().get();
        // append passes each character through the field's input filters, so "9", "a", "9" leaves
        // "99".
        activity.editPrice.append("9");
        activity.editPrice.append("a");
        activity.editPrice.append("9");
        assertEquals("99", activity.editPrice.getText().toString());

        activity.getBaseTitleBar().getRightTextView().performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("99", shadow.getResultIntent().getStringExtra(GoodPriceActivity.EXTRA_PRICE));
        // No currency was picked, so the answer carries the default, 人民币.
        assertEquals("人民币", shadow.getResultIntent().getStringExtra(GoodPriceActivity.EXTRA_CURRENCY));
    }

    @Test
    public void aSuggestedPlaceIsAnsweredAndATypedForbiddenPlaceIsNot() throws Exception {
        final GoodPlaceActivity activity = Robolectric.buildActivity(GoodPlaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodPlaceActivity.class)).setup().get();
        // Suggestions come from the server, so the list is awaited before it is used.
        await(() -> activity.rvPlace.getAdapter() != null && activity.rvPlace.getAdapter().getItemCount() > 0);

        activity.editPlace.setText("违禁词商店");
        activity.getBaseTitleBar().getRightTextView().performClick();
        // The rejection arrives as a later toast, and the screen must stay open.
        await(() -> "地点内有敏感字符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        RecyclerView.Adapter adapter = activity.rvPlace.getAdapter();
        // Creates and binds the holder for position 0 directly, without layout; a click on its
        // item answers with that suggestion and finishes the screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.rvPlace, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals("口红", shadowOf(activity).getResultIntent().getStringExtra(GoodPlaceActivity.EXTRA_PLACE));
    }

    @Test
    public void aNewTagIsAnsweredWithItsPointAndAnEmptyOneIsNot() {
        // The tap point is passed as floats, together with the picture's index, and all three must
        // come back in the tag.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodTagEditActivity.class)
                .putExtra(GoodTagEditActivity.EXTRL_POSITION_X, 120f)
                .putExtra(GoodTagEditActivity.EXTRL_POSITION_Y, 80f)
                .putExtra(GoodTagEditActivity.EXTRL_IMAGE_INDEX, 2);
        GoodTagEditActivity activity = Robolectric.buildActivity(GoodTagEditActivity.class, start).setup().get();
        activity.etGoodOther.setText("送朋友");
        activity.btnGoodTagCompleted.performClick();

        GoodInfo tag = (GoodInfo) shadowOf(activity).getResultIntent().getSerializableExtra(GoodInfoEditActivity.RESULT_EXTRL_GOOD_INFO);
        assertEquals("送朋友", tag.other);
        assertEquals(2, tag.image_index);
        assertEquals(120.0, tag.brandCoordinate.x, 0.01);
        assertEquals(80.0, tag.brandCoordinate.y, 0.01);

        // A second instance from the same intent with nothing typed must finish without setting
        // any result intent.
        GoodTagEditActivity empty = Robolectric.buildActivity(GoodTagEditActivity.class, start).setup().get();
        empty.btnGoodTagCompleted.performClick();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());
    }
}
