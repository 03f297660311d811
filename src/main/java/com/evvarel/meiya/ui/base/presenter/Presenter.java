package com.evvarel.meiya.ui.base.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A part of a screen that follows its host's lifecycle. onBackPressed returns true when the
 * presenter consumed the back press.
 */
public interface Presenter {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
