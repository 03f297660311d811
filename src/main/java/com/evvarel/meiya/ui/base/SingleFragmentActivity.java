package com.evvarel.meiya.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * A meiya screen that hosts one fragment, named by class in the intent, with the given arguments.
 * A BaseFragment's result becomes this activity's result (see BaseFragmentActivity.onResult).
 */
public class SingleFragmentActivity extends BaseFragmentActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_args";

    /** From a context that is not an Activity the screen opens in a new task. */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        if (fragment == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
            if (name == null) {
                finish();
                return;
            }
            fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commit();
        }
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setResultCallback(this);
        }
    }
}
