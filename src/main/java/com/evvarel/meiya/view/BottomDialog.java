/*
 * Builds a bottom sheet of full-width text rows from the BottomItem list filled by the add
 * methods. The constructor reads the row height and text size from resources; build inflates the
 * sheet layout, appends one TextView per item in insertion order and sets it as content, so items
 * must be added before build is called. Gray items use dark text on a gray background, while the
 * pink item uses white text and is marked last to get a closing bottom margin.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.view.dialog.BottomItem;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

public class BottomDialog extends BottomSheetDialog {

    public BottomDialog(Context context) {
        super(context);
        // mItemHeight is a pixel size used as each row's layout height, while the text size is a
        // plain integer passed to setTextSize, which reads it as sp.
        mItemHeight = getSize(R.dimen.live_bottom_dialog_height);
        mItemTextSize = context.getResources().getInteger(R.integer.live_bottom_dialog_text_size);
    }

    @Override
    public void build() {
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet, null);
        root.setBackgroundResource(R.color.white_light);
        for (BottomItem item : mItems) {
            root.addView(createTextView(item));
        }
        // The minimum width makes the sheet span the screen even if the inflated layout would wrap
        // its rows.
        root.setMinimumWidth(mScreenWidth);
        setContentView(root);
    }

    View createTextView(BottomItem item) {
        TextView view = new TextView(mContext);
        view.setTextSize(mItemTextSize);
        view.setText(item.text);
        view.setTextColor(item.textColor);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(item.backgroundResId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        // Each row gets side and top margins, but only a last item gets a bottom margin, so rows
        // are spaced by one top margin and the sheet ends with one below the final row.
        params.setMargins(getSize(R.dimen.live_bottom_dialog_margin_left_right),
                getSize(R.dimen.live_bottom_dialog_margin_top_bottom),
                getSize(R.dimen.live_bottom_dialog_margin_left_right),
                item.last ? getSize(R.dimen.live_bottom_dialog_margin_top_bottom) : 0);
        view.setLayoutParams(params);
        // Each row gets its own listener built with this dialog and its item.
        view.setOnClickListener(new BottomItemClickListener(this, item));
        return view;
    }

    private int getSize(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }

    @Override
    public BottomDialog addItem(BottomItem item) {
        mItems.add(item);
        return this;
    }

    public BottomDialog addLiveItemGray(String name, View.OnClickListener listener) {
        BottomItem item = new BottomItem();
        item.text = name;
        item.highlighted = false;
        item.textColor = mContext.getResources().getColor(R.color.text_light_black_3);
        item.backgroundResId = R.drawable.item_bottom_dialog_bg_gray;
        item.clickListener = listener;
        return addItem(item);
    }

    /** The same item for a DialogInterface listener, told with this dialog once it is dismissed. */
    public BottomDialog addLiveItemGray(String name, final android.content.DialogInterface.OnClickListener listener) {
        // A null listener stays null; otherwise any row tap calls the DialogInterface listener
        // with this dialog and BUTTON_POSITIVE, so the listener cannot tell which row was tapped
        // from its arguments.
        View.OnClickListener clickListener = listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(BottomDialog.this, android.content.DialogInterface.BUTTON_POSITIVE);
            }
        };
        return addLiveItemGray(name, clickListener);
    }

    public BottomDialog addLiveItemPinkLast(String name, View.OnClickListener listener) {
        BottomItem item = new BottomItem();
        item.text = name;
        item.highlighted = false;
        item.textColor = mContext.getResources().getColor(R.color.white_light);
        item.backgroundResId = R.drawable.item_bottom_dialog_bg_pink;
        item.clickListener = listener;
        item.last = true;
        return addItem(item);
    }

}
