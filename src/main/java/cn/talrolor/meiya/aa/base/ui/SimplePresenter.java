package cn.talrolor.meiya.aa.base.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A Presenter that does nothing at each step, so subclasses override only the steps they need.
 */
public class SimplePresenter implements Presenter {
    @Override
    public void onStart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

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
    public void onBackPressed() {
    }
}
