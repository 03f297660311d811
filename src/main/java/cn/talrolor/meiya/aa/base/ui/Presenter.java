/*
 * Declares the callbacks a presenter receives, named after Android Activity lifecycle and event
 * methods, including configuration changes, activity results and back presses.
 */
package cn.talrolor.meiya.aa.base.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface Presenter {

    void onStart();

    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    void onConfigurationChanged(final Configuration newConfig);

    void onCreate(final Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onBackPressed();

}
