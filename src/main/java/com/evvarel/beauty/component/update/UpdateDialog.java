/*
 * Confirm dialog that shows one Update record: title, version, package size and release notes,
 * with button labels taken from the record or from default strings.
 */
package com.evvarel.beauty.component.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.ConfirmDialog;
import com.evvarel.meiya.R;

public class UpdateDialog extends ConfirmDialog {
    private Context context;
    @BindView(R.id.tv_package_size)
    MyTextView mTvPackageSize;
    @BindView(R.id.tv_update_content)
    MyTextView mTvUpdateContent;
    @BindView(R.id.tv_version_name)
    MyTextView mTvVersionName;

    public UpdateDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs during the first show(), so the views are bound only then.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_update);
        ButterKnife.bind(this);
    }

    public void showUpdate(boolean forceUpdate, Update update) {
        // show() must come first: it triggers onCreate and the ButterKnife binding, and the view
        // fields are null before it.
        show();
        this.titleView.setVisibility(View.VISIBLE);
        this.titleDivider.setVisibility(View.VISIBLE);
        // An empty popup title falls back to the new_version string.
        this.titleView.setText(TextUtils.isEmpty(update.getPopupTitle()) ? this.context.getString(R.string.new_version) : update.getPopupTitle());
        this.mTvVersionName.setText(this.context.getString(R.string.update_last_version, update.getVersion()));
        this.mTvPackageSize.setText(this.context.getString(R.string.update_package_size, update.getPackageSize() + ""));
        this.mTvUpdateContent.setText(update.getIntroduction());
        setOkText(TextUtils.isEmpty(update.getPopupLeft()) ? this.context.getString(R.string.update) : update.getPopupLeft());
        setCancelText(TextUtils.isEmpty(update.getPopupRight()) ? this.context.getString(R.string.update_not) : update.getPopupRight());
        // A forced update hides the cancel button, so only the OK action remains.
        if (forceUpdate) {
            hideCancelButton();
        }
    }
}
