/*
 * Alert dialog offering an app update. The constructor fills the title and button texts, falling
 * back to string resources when arguments are empty, and the setters store version, size and
 * notes. onCreate inflates the layout, writes those values into its views and wires the two button
 * listeners. In forced mode the negative button is hidden and the dialog can't be cancelled.
 */
package com.evvarel.meiya.cmpts.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.view.dialog.MyAlertDialog;

public class UpdateDialog extends MyAlertDialog {
    Context mContext;
    boolean isForceUpdate;
    String downloadUrl;
    String appVersion;
    private float packageSize; // 安装包大小, 单位MB
    private String content;

    TextView tvVersionName;
    TextView tvPackageSize;
    TextView tvUpdateContent;

    public UpdateDialog(Context context, boolean isForceUpdate) {
        this(context, isForceUpdate, null, null, null);
    }

    public UpdateDialog(Context context, boolean isForceUpdate, String titlePro, String positivePro, String negativePro) {
        super(context);
        this.isForceUpdate = isForceUpdate;
        mContext = context;
        // Turns off automatic dismissal on button clicks, leaving closing to the listeners
        // attached in setListeners.
        this.setDismissOnClickButton(false);
        // TextUtils.isEmpty treats null and "" alike, so the two-argument constructor, which
        // passes nulls, gets all three default texts.
        String positive = TextUtils.isEmpty(positivePro) ? mContext.getString(R.string.UMUpdateNow) : positivePro;
        String negative = TextUtils.isEmpty(negativePro) ? mContext.getString(R.string.UMNotNow) : negativePro;
        String title = TextUtils.isEmpty(titlePro) ? mContext.getString(R.string.UMUpdateTitle) : titlePro;
        this.setPositiveText(positive);
        this.setNegativeText(negative);
        this.setTitle(title);
    }

    /**
     * Setters only store values, and the views read them in onCreate, so they must be called
     * before the dialog is first shown.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setPackageSize(float packageSize) {
        this.packageSize = packageSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_update);
        // findViews must run before the setText calls below, or the TextView fields are still
        // null.
        findViews();
        setListeners();

        tvUpdateContent.setText(this.content);
        tvVersionName.setText(this.appVersion);
        // Float concatenation shows 12.5 as "12.5MB" and an unset size as "0.0MB".
        tvPackageSize.setText(this.packageSize + "MB");

        if (isForceUpdate) {
            hideNegativeButton();
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    void findViews(){
        tvUpdateContent = (TextView)findViewById(R.id.tvUpdateContent);
        tvVersionName = (TextView)findViewById(R.id.tvVersionName);
        tvPackageSize = (TextView)findViewById(R.id.tvPackageSize);
    }

    void setListeners(){
        setNegativeOnClickListener(new UpdateNegativeListener(this));
        setPositiveOnClickListener(new UpdatePositiveListener(this));
    }

}
