/*
 * Builds a web share from the label of the share-web view, puts it in the default_share slot and
 * opens the share presenter. The share content must be set before show(), so the menu shares this
 * page.
 */
package com.evvarel.meiya.ui.debug;

import android.view.View;
import com.evvarel.meiya.ui.share.WebShareContent;
import com.evvarel.meiya.ui.share.WebShareObject;
import com.evvarel.meiya.ui.share.object.WebActionShareObject;

/**
 * The web share test: shares the sample web page through the share menu.
 */
final class WebShareClickListener implements View.OnClickListener {
    private final TestShareActivity activity;

    WebShareClickListener(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebShareContent content = new WebShareContent();
        content.title = activity.mTvShareWeb.getText().toString();
        // The title is reused as the body text, so both carry the same label.
        content.content = content.title;
        content.url = "http://www.app.example/";
        WebShareObject web = new WebShareObject();
        web.default_share = content;
        activity.setShareContent(new WebActionShareObject(web));
        activity.mTestSharePresenter.show();
    }
}
