/*
 * A bottom dialog with a title, a tip line, three action rows and a cancel row, built by filling
 * the getLayoutRes and bindView overrides of BaseBottomDialog. bindView looks up the rows, wires
 * each action row to the matching OnItemClickListener callback followed by dismiss, and writes the
 * stored title. setTitle stores its values in fields and writes them to the views only if they are
 * already bound, so it works before or after bindView.
 */
package com.evvarel.baselibrary.view.dialog;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

public class BottomiOSDialog extends BaseBottomDialog {
    TextView tviOSBottomDialogTitle;
    TextView tviOSBottomDialogTitleTip;
    TextView tviOSBottomDialogReply;
    TextView tviOSBottomDialogSource;
    TextView tviOSBottomDialogReport;
    TextView tviOSBottomDialogCancel;

    /**
     * Optional: when null, the action rows still dismiss the dialog but report nothing.
     */
    private OnItemClickListener mOnDiaLogItemClick;

    private String mTitle;
    /**
     * A CharSequence so styled text can be passed through to the tip view.
     */
    private CharSequence mTitleTip;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_ios_bottom;
    }

    @Override
    protected void bindView(View v) {
        tviOSBottomDialogTitle = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_title);
        tviOSBottomDialogTitleTip = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_titleTip);
        tviOSBottomDialogReply = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_reply);
        tviOSBottomDialogSource = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_source);
        tviOSBottomDialogReport = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_report);
        tviOSBottomDialogCancel = (TextView) v.findViewById(R.id.tv_iOSBottomDialog_cancel);

        // Each action row calls its own callback first and then dismisses; the same pattern
        // repeats for source and report.
        tviOSBottomDialogReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnDiaLogItemClick != null) {
                    mOnDiaLogItemClick.onReplyClick(v);
                }
                dismiss();
            }
        });
        tviOSBottomDialogSource.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnDiaLogItemClick != null) {
                    mOnDiaLogItemClick.onSourceClick(v);
                }
                dismiss();
            }
        });
        tviOSBottomDialogReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnDiaLogItemClick != null) {
                    mOnDiaLogItemClick.onReportClick(v);
                }
                dismiss();
            }
        });
        // Cancel has no callback and only closes the dialog.
        tviOSBottomDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // Applies the values from setTitle when it was called before the views existed; if it was
        // never called, both fields are still null.
        tviOSBottomDialogTitle.setText(mTitle);
        tviOSBottomDialogTitleTip.setText(mTitleTip);
    }


    /**
     * One callback per action row; cancel is not part of it.
     */
    public interface OnItemClickListener {
        void onReplyClick(View view);

        void onSourceClick(View view);

        void onReportClick(View view);
    }

    public void setOnDiaLogItemClick(OnItemClickListener l) {
        mOnDiaLogItemClick = l;
    }


    /**
     * Before bindView the views are null, so only the fields change and bindView applies them
     * later; afterwards the views are updated at once.
     */
    public void setTitle(String title, CharSequence titleTip) {
        mTitle = title;
        mTitleTip = titleTip;
        if(tviOSBottomDialogTitle != null){
            tviOSBottomDialogTitle.setText(mTitle);
        }
        if(tviOSBottomDialogTitleTip != null){
            tviOSBottomDialogTitleTip.setText(mTitleTip);
        }
    }


}
