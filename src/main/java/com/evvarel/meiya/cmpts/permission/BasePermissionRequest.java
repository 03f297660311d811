package com.evvarel.meiya.cmpts.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One run-time permission request from an activity or a fragment: it asks for those of its
 * permissions that are not granted yet and reports whether all of them ended up granted.
 */
public abstract class BasePermissionRequest {

    private final Activity mActivity;
    private final Fragment mFragment;
    final int mRequestCode;

    BasePermissionRequest(Activity activity, int requestCode) {
        mActivity = activity;
        mFragment = null;
        mRequestCode = requestCode;
    }

    BasePermissionRequest(Fragment fragment, int requestCode) {
        mActivity = null;
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    /** The permissions this request needs. */
    protected abstract String[] getPermissions();

    /** Called once, with true when every permission is granted. */
    protected abstract void onFinish(boolean allGranted);

    private Activity activity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    /** Returns true when every permission was already granted, so the request has finished. */
    boolean start() {
        Activity activity = activity();
        List<String> missing = new ArrayList<>();
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onFinish(true);
            return true;
        }
        String[] ask = missing.toArray(new String[missing.size()]);
        if (mFragment != null) {
            mFragment.requestPermissions(ask, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, ask, mRequestCode);
        }
        return false;
    }

    boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode) {
            return false;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0
                && grantResults.length == permissions.length;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        onFinish(allGranted);
        return true;
    }
}
