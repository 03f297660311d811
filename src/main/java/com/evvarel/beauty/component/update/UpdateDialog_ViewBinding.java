/*
 * Looks up UpdateDialog's three text views by id in the source view, failing if any is missing or
 * of another type; unbind then releases them.
 */
package com.evvarel.beauty.component.update;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.meiya.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
    protected T target;

    public UpdateDialog_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the view is missing.
        target.mTvUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mTvUpdateContent'", MyTextView.class);
        target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", MyTextView.class);
        target.mTvPackageSize = Utils.findRequiredViewAsType(source, R.id.tv_package_size, "field 'mTvPackageSize'", MyTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvUpdateContent = null;
        target.mTvVersionName = null;
        target.mTvPackageSize = null;
        this.target = null;
    }
}
