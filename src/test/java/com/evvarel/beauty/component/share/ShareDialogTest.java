package com.evvarel.beauty.component.share;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.component.share.model.ShareWebParam;
import com.evvarel.meiya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share sheet's option slots reach the matching action of the handler it was shown with: the
 * copy slot of a web page's sheet copies the page's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /** A screen of the app's own base class, which ShareDialog needs. */
    public static class Host extends BaseActivity {
        @Override
        protected int setContentLayout() {
            return R.layout.dialog_share;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void copySlotOfAWebPageCopiesItsLink() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareWebParam page = new ShareWebParam();
        page.default_share = new ShareWebParam.WebShareContent();
        page.default_share.url = "https://www.example.org/topic/3";
        page.default_share.title = "A page";

        ShareDialog dialog = new ShareDialog(host);
        dialog.showWeb(page);
        LinearLayout slots = (LinearLayout) dialog.findViewById(R.id.ll_container);
        View copy = slots.getChildAt(2);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();

        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.org/topic/3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
