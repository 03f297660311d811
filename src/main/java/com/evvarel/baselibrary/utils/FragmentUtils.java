/*
 * Adds a fragment to a container view in one transaction, after checking that the manager and the
 * fragment are non-null.
 */
package com.evvarel.baselibrary.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    public static void addFragment(final FragmentManager fragmentManager, final
                                                 Fragment fragment, final int frameId) {
        ObjectUtils.requireNonNull(fragmentManager);
        ObjectUtils.requireNonNull(fragment);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // Allowing state loss lets the commit run after the activity has saved its state; the add
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
