/*
 * Shows the pending update's version, size and change log, read from UpdateManager when the dialog
 * is created, with buttons to install now or later. In force mode the later button is hidden, the
 * dialog cannot be cancelled, and tapping install leaves it open.
 */
package cn.talrolor.meiya.user.v;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.VersionUtil;
import cn.talrolor.meiya.aa.widget.dialog.MyAlertDialog;
import cn.talrolor.meiya.user.p.UpdateManager;

import com.umeng.update.UpdateResponse;

import in.syvatia.widget.R;

public class UpdateDialog extends MyAlertDialog {
    TextView versionView, sizeView, updateLogView;
    UpdateResponse updateResponse;
    boolean forceUpdate;

    public UpdateDialog(Context context, boolean forceUpdate) {
        super(context);
        this.forceUpdate = forceUpdate;
        // Buttons do not dismiss the dialog on their own. Each listener decides, which lets a
        // forced dialog stay on screen after install is tapped.
        setDismissOnClick(false);
        setPositiveText(context.getString(R.string.UMUpdateNow));
        setNegativeText(context.getString(R.string.UMNotNow));
        setTitleText(context.getString(R.string.UMUpdateTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(2130903117);
        findViews();
        bindListeners();
        // Expects UpdateManager to already hold an update response, since its fields are read
        // directly.
        updateResponse = UpdateManager.getInstance(getContext()).getUpdateResponse();
        updateLogView.setText(updateResponse.updateLog);
        versionView.setText(VersionUtil.trimVersion(updateResponse.version));
        try {
            // target_size is a byte count held as text. If it does not parse, the size view keeps
            // whatever text the layout gave it.
            long size = Long.parseLong(updateResponse.target_size);
            sizeView.setText(Formatter.formatFileSize(getContext(), size));
        } catch (Exception e) {
        }
        if (forceUpdate) {
            hideNegativeButton();
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    void findViews() {
        updateLogView = (TextView) findViewById(R.id.updateLog);
        versionView = (TextView) findViewById(R.id.version);
        sizeView = (TextView) findViewById(R.id.size);
    }

    void bindListeners() {
        setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-forced dialog closes before installUpdate. A forced one stays up and,
                // being uncancellable, covers the screen behind it.
                if (!forceUpdate) {
                    dismiss();
                }
                UpdateManager.getInstance(getContext()).installUpdate();
            }
        });
    }
}
