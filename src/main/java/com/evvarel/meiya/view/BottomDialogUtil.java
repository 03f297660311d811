package com.evvarel.meiya.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvarel.meiya.R;

/**
 * Builds the dialogs that slide up from the bottom of a screen. The web screen only keeps one at
 * hand; the dialogs themselves are added by the screens that show them.
 */
public class BottomDialogUtil {

    /**
     * Shows the sheet of actions on one picture of a good being published: edit again, replace,
     * remove (only when canRemove) and add a sticker. A tap runs the listener with the button
     * (its id tells which action) and closes the sheet; cancelable lets back or a tap outside close
     * it too.
     */
    public static Dialog createDialog(Activity activity, final View.OnClickListener listener, boolean canRemove, boolean cancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        addItem(content, R.id.btGoodPublishSecondEdit, "编辑", click);
        addItem(content, R.id.btGoodPublishReplaceCurrentImage, "替换", click);
        if (canRemove) {
            addItem(content, R.id.btGoodPublishRemoveCurrentImage, "删除", click);
        }
        addItem(content, R.id.btGoodPublishAddPasted, "添加贴纸", click);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private static void addItem(LinearLayout content, int id, String text, View.OnClickListener click) {
        Button button = new Button(content.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(click);
        content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
