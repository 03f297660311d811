/*
 * Checks the price screen's input rules without a server. A typed price is returned on submit. A
 * non-digit typed after digits is removed with a tip. A ninth digit is cut off with another tip.
 * The checks run inside the text field's own change handling, so they are triggered through
 * setText and append rather than through a submit.
 */
package cn.talrolor.meiya.good.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Goods job: the price of a good being published; at most eight digits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodPriceActivityTest {

    @Test
    public void theTypedPriceGoesBackToThePublishScreen() {
        GoodPriceActivity activity = Robolectric.buildActivity(GoodPriceActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.get_price)).setText("199");

        // The submit button's id is shared with the place screen. The result is set and the screen
        // is finished without any looper idle, so the asserts can follow at once.
        activity.findViewById(R.id.add_good_place).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("199", shadowOf(activity).getResultIntent().getStringExtra("price"));
    }

    @Test
    public void aLetterTypedIntoThePriceIsRefusedWithATip() {
        GoodPriceActivity activity = Robolectric.buildActivity(GoodPriceActivity.class, new Intent()).setup().get();
        EditText price = (EditText) activity.findViewById(R.id.get_price);

        price.setText("19");
        // Appending gives "19a". The field is put back to the digits and a tip is shown, both
        // without idling the looper.
        price.append("a");

        assertEquals("19", price.getText().toString());
        assertEquals("格式错误，仅支持数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceOverEightDigitsIsCutWithATip() {
        GoodPriceActivity activity = Robolectric.buildActivity(GoodPriceActivity.class, new Intent()).setup().get();
        EditText price = (EditText) activity.findViewById(R.id.get_price);

        price.setText("123456789");
        // Idled before checking, so any work the change handler posted has run. "123456789" is cut
        // to its first eight digits, "12345678".
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12345678", price.getText().toString());
        assertEquals("价格太贵啦，最多支持千万价格。", ShadowToast.getTextOfLatestToast());
    }
}
