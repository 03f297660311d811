package com.evvarel.meiya.ui.main.home.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvarel.meiya.ui.good.publish.GoodPublishData;

/**
 * The rows of goods being published, shown at the top of a list: attachTo puts the rows into a
 * container, showPublishing adds a row for a publish. While a row is still processing the rows
 * refresh their progress twice a second; a row removed by its user (or its refresh) goes away.
 */
public class PublishingLayout {
    private static final long REFRESH_INTERVAL_MS = 500;

    private final Context mContext;
    private final LinearLayout mRows;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refreshRows();
        }
    };

    public PublishingLayout(Context context) {
        mContext = context;
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
    }

    public void attachTo(ViewGroup parent) {
        if (parent == null || mRows.getParent() == parent) {
            return;
        }
        if (mRows.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRows.getParent()).removeView(mRows);
        }
        parent.addView(mRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showPublishing(GoodPublishData data) {
        PublishingItemView row = new PublishingItemView(mContext);
        row.setPublishingLayout(this);
        row.bind(data);
        mRows.addView(row, 0);
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, REFRESH_INTERVAL_MS);
    }

    public void removeItemView(PublishingItemView row) {
        mRows.removeView(row);
    }

    private void refreshRows() {
        boolean processing = false;
        for (int i = mRows.getChildCount() - 1; i >= 0; i--) {
            if (mRows.getChildAt(i) instanceof PublishingItemView) {
                processing |= ((PublishingItemView) mRows.getChildAt(i)).refreshAndCheckRemoveStatus();
            }
        }
        if (processing) {
            mHandler.postDelayed(mRefresh, REFRESH_INTERVAL_MS);
        }
    }
}
