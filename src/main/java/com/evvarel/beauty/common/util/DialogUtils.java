package com.evvarel.beauty.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class DialogUtils {

    /**
     * Tells the user that sharing to WeChat needs the WeChat app installed.
     */
    public static void showWeChatNotInstalledDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("您还未安装微信客户端哦")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows, at the bottom of the screen, the choices for one photo of a good being published:
     * set as cover (not offered for the cover itself), edit the product info, delete (when
     * allowed) and cancel. The first three go to the listener, which closes the dialog.
     */
    public Dialog createGoodPublishBottomDialog(Activity activity, int themeResId, View.OnClickListener listener,
                                                boolean isCover, boolean deleteEnable) {
        final Dialog dialog = new Dialog(activity, themeResId);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        if (!isCover) {
            addOption(content, R.id.tvSetCover, "设为封面", listener);
        }
        addOption(content, R.id.tvModifyGoodInfo, "修改产品信息", listener);
        if (deleteEnable) {
            addOption(content, R.id.tvDeleteImage, "删除", listener);
        }
        addOption(content, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private static void addOption(LinearLayout parent, int id, String text, View.OnClickListener listener) {
        TextView option = new TextView(parent.getContext());
        option.setId(id);
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        option.setPadding(padding, padding, padding, padding);
        option.setOnClickListener(listener);
        parent.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
