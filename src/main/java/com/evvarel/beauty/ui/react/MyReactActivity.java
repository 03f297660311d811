package com.evvarel.beauty.ui.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactActivity;

/**
 * Hosts the app's React Native page; its JavaScript reaches the app through MYReactBridge.
 */
public class MyReactActivity extends ReactActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyReactActivity.class));
    }

    @Override
    protected String getMainComponentName() {
        return "MYReact";
    }
}
