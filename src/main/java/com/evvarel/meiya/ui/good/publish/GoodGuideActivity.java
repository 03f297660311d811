package com.evvarel.meiya.ui.good.publish;

import android.os.Bundle;
import android.widget.ImageView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;

/**
 * Guide screen shown before adding a good: on creation it sets the layout, raises a stored show
 * count, attaches click handlers to the back and start images and sets the page name, and it
 * reports the page to the analytics tracker with the same title.
 */
public class GoodGuideActivity extends BaseFragmentActivity {

    private ImageView ivBack,ivAddGoodStart;
    private AppPreference mAppPreference;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good_guide);
        // Runs on every creation, so the count grows by one each time; for example, a stored 2
        // becomes 3.
        setShowCount();
        // Requires initView to have found both image views first; otherwise setting the listeners
        // throws a NullPointerException.
        setListener();
        setPageName(getResources().getString(R.string.umeng_pages_title_good_guide));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance().trackPage(this,getResources().getString(R.string.umeng_pages_title_good_guide),0L, null);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAddGoodStart = (ImageView) findViewById(R.id.ivAddGoodStart);
    }

    private void setShowCount() {
        mAppPreference = new AppPreference(this);
        mAppPreference.setGoodGuideShowCount(mAppPreference.getGoodGuideShowCount() + 1);
    }

    private void setListener() {
        ivBack.setOnClickListener(new backClickListener(this));
        ivAddGoodStart.setOnClickListener(new startClickListener(this));
    }
}
