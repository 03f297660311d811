/*
 * Alert dialog for permission prompts that left-aligns its message text and cannot be cancelled by
 * the user.
 */
package com.evvarel.meiya.cmpts.permission;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.evvarel.meiya.view.dialog.MyAlertDialog;

public class PermissionDialog extends MyAlertDialog {
    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The parent's setup runs first, so these settings apply on top of it.
        super.onCreate(bundle);
        tvMessage.setGravity(Gravity.LEFT);
        setCancelable(false);
    }
}
