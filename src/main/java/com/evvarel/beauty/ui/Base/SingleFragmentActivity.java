/*
 * Lets any fragment run as its own screen: callers build an intent naming the fragment class and
 * an optional argument bundle, onCreate instantiates that fragment into the content view, and a
 * BaseFragment's reported result is handed back to the caller before the activity finishes.
 */
package com.evvarel.beauty.ui.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.ui.ResultCallback;

/**
 * Hosts one fragment, named by class in the intent, with the given arguments. A BaseFragment's
 * result becomes this activity's result, and the activity then finishes.
 */
public class SingleFragmentActivity extends AppCompatActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_args";

    public static Intent createIntent(android.content.Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        // The class travels as its name so onCreate can create it by reflection;
        // Fragment.instantiate needs a public no-argument constructor.
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        return intent;
    }

    public static void startActivityForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragmentClass, args), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity(), fragmentClass, args), requestCode);
    }

    public static Bundle singleEntryBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change or restore, the fragment manager has already re-added the
        // fragment, so looking it up first avoids adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
            // An intent without a fragment class has nothing to show, so the activity closes at
            // once.
            if (name == null) {
                finish();
                return;
            }
            fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // Set on each creation, new or restored, so the callback refers to this activity instance
        // rather than one destroyed earlier.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    setResult(resultCode, data);
                    finish();
                }
            });
        }
    }
}
