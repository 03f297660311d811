package cn.talrolor.meiya.aa.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * Hosts one fragment, named by class in the intent, with the given arguments. A BaseFragment's
 * result becomes this activity's result, and the activity then finishes (see
 * BaseFragmentActivity.onResult).
 */
public class SingleFragmentActivity extends BaseFragmentActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_args";

    public static Intent createStartIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        return intent;
    }

    /** From a context that is not an Activity the fragment opens in a new task. */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = createStartIntent(context, fragmentClass, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(createStartIntent(activity, fragmentClass, args), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        fragment.startActivityForResult(createStartIntent(fragment.getActivity(), fragmentClass, args), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        if (fragment == null) {
            fragment = createFragment(getIntent());
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commit();
        }
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setResultCallback(this);
        }
        setGrowingIOPs();
    }

    /** Where a host names its page for the analytics; nothing by default. */
    public void setGrowingIOPs() {
    }

    /** The fragment named in the intent, with its arguments; null when the intent names none. */
    protected Fragment createFragment(Intent intent) {
        String name = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (name == null) {
            return null;
        }
        return Fragment.instantiate(this, name, intent.getBundleExtra(EXTRA_FRAGMENT_ARGS));
    }
}
