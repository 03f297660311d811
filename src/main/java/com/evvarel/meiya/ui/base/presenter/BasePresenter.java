package com.evvarel.meiya.ui.base.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A Presenter that does nothing at each step and never consumes back, so subclasses override only
 * the steps they need.
 */
public class BasePresenter implements Presenter {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
