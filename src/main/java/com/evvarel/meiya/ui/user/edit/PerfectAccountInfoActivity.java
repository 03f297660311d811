/*
 * Variant of the account screen for completing a profile. It hides the biography row, replaces the
 * title bar with a fixed title and a right-hand text action, and installs its own save and
 * title-bar listeners. It is launched with a PerfectUserParam.
 */
package com.evvarel.meiya.ui.user.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvarel.meiya.R;

public class PerfectAccountInfoActivity extends AccountInfoEditActivity {

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        // Runs after super.onBaseCreate, by which point the views are injected and init has run.
        rlTalentBiography.setVisibility(View.GONE);
    }

    @Override
    protected void setupTitle() {
        getBaseTitleBar().setTitleText(R.string.finish_account_info);
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().getLeftTextView().setVisibility(View.GONE);
        getBaseTitleBar().getRightTextView().setVisibility(View.VISIBLE);
        getBaseTitleBar().getRightTextView().setText("跳过");


        setPageNameWithTitleBarText();


        getBaseTitleBar().setOnClickTitleBarListener(new PerfectTitleBarClickListener(this));
    }

    @Override
    protected void setSaveClickListener() {
        btnSave.setOnClickListener(new PerfectSaveClickListener(this));
    }

    public static void startPerfectAccountInfo(Activity activity, PerfectUserParam param) {
        Intent intent = new Intent(activity, PerfectAccountInfoActivity.class);

        intent.putExtra(EXTRA_PARAMS, param);

        activity.startActivity(intent);
    }
}
