/*
 * Web page showing the user's points. startAsActivity hosts it in a single-fragment activity with
 * the points URL from OfflineManager. The fragment swaps in a points layout, adds a detail link
 * and also updates points whenever a pull refresh begins.
 */
package com.evvarel.meiya.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.web.MyWebFragment;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

public class MyPointsFragment extends MyWebFragment {
    TextView tvPointDetail;

    public static void startAsActivity(Context context) {
        String url = OfflineManager.getInstance().getPointsUrl();
        Bundle args = createArgs(url, null, true);
        SingleFragmentActivity.start(context, MyPointsFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the inherited account manager field before any view is created.
        mAccountManager = UserManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first so the inherited setup sees the inflated points layout before
        // tvPointDetail is looked up.
        super.onViewCreated(view, savedInstanceState);
        tvPointDetail = (TextView) findViewById(R.id.tvPointDetail);
        tvPointDetail.setOnClickListener(new PointsClickListener(this));
        refreshPointsView();
    }

    @Override
    protected void onRefreshBegin() {
        super.onRefreshBegin();
        updatePoints();
    }

    @Override
    protected void onPointsUpdate() {
        super.onPointsUpdate();
        refreshPointsView();
    }

    /**
     * Called on view creation, on every resume and after each points update.
     */
    private void refreshPointsView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPointsView();
    }
}
