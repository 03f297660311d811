/*
 * Builds a bottom-anchored action sheet out of text rows. Callers queue rows with the addItem
 * variants and at most one tip row with addGrayTip, and each of these returns the dialog for
 * chaining. build() turns that queued state into views and sets them as the content, so it (or
 * buildAndShow()) must run after the last add and before show(). Each row is a centred white
 * TextView of fixed height, and its tap goes to an ItemClickListener that holds the dialog and the
 * row. A divider follows each row whose showDivider flag is set.
 */
package com.evvarel.meiya.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;

import java.util.ArrayList;

public class BottomSheetDialog extends Dialog {

    protected BottomItem mTip;
    protected ArrayList<BottomItem> mItems = new ArrayList<>();
    protected Context mContext;

    protected int mScreenWidth;
    protected int mItemHeight;
    protected int mItemTextSize;
    int mTextColorPink;
    int mDividerColor;
    int mTextColorGray;


    public BottomSheetDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;

        // Row height, text size and colours are read once here, so rows added later by addPinkItem
        // or addGrayItem use the colours resolved at construction.
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mItemHeight = res.getDimensionPixelSize(R.dimen.dialog_bottom_sheet_height);
        mItemTextSize = res.getInteger(R.integer.dialog_bottom_sheet_text_size);
        mTextColorPink = res.getColor(R.color.pink);
        mDividerColor = res.getColor(R.color.line_light_gray);
        mTextColorGray = res.getColor(R.color.gray_dark);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // Anchors the dialog window to the bottom of the screen with no vertical offset; the
        // edited attributes are pushed to the window through onWindowAttributesChanged.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = mScreenWidth;
        wmlp.y = 0;
        onWindowAttributesChanged(wmlp);
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the dialog
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A back press or a tap outside the sheet dismisses it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void build() {


        LinearLayout container = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet, null);

        // The tip row is added only when a tip is set and its text is non-empty. It is drawn at
        // size 15 instead of mItemTextSize, and it still gets a click handler even though its
        // listener is null.
        if (mTip != null) {
            if (!TextUtils.isEmpty(mTip.text)) {
                TextView itemView = (TextView) createItemView(mTip);
                itemView.setTextSize(15);
                container.addView(itemView);
            }
        }

        // Rows appear in the order they were added. A divider is a 1-pixel, full-width line placed
        // right after its row, so a divider on the last row sits at the sheet's bottom edge.
        for (BottomItem item : mItems) {
            container.addView(createItemView(item));
            if (item.showDivider) {
                container.addView(createDivider());
            }
        }

        // Keeps the content at least as wide as the screen width read in the constructor.
        container.setMinimumWidth(mScreenWidth);
        // Calling build again inflates a fresh container and replaces the old content, re-adding
        // every queued row, because mItems is never cleared.
        setContentView(container);
    }

    View createDivider() {
        View view = new View(mContext);
        view.setBackgroundColor(mDividerColor);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    View createItemView(BottomItem item) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(mItemTextSize);
        textView.setText(item.text);
        textView.setTextColor(item.textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        // Width fills the container; height is the fixed pixel size of the
        // dialog_bottom_sheet_height dimension.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        textView.setOnClickListener(new ItemClickListener(this, item));

        return textView;
    }

    public BottomSheetDialog addItem(BottomItem item) {
        mItems.add(item);
        return this;
    }

    public BottomSheetDialog addItem(String text, int textColor, View.OnClickListener listener) {
        BottomItem item = new BottomItem();
        item.text = text;
        item.textColor = textColor;
        item.listener = listener;

        return addItem(item);
    }

    /**
     * Pink and gray rows use the colours cached in the constructor.
     */
    public BottomSheetDialog addPinkItem(String text, View.OnClickListener listener) {
        return addItem(text, mTextColorPink, listener);
    }

    public BottomSheetDialog addGrayItem(String text, View.OnClickListener listener) {
        return addItem(text, mTextColorGray, listener);
    }

    /** A row's action that needs no view. */
    public abstract static class OnItemClickListener implements View.OnClickListener {
        public abstract void onClick();

        @Override
        public void onClick(View v) {
            onClick();
        }
    }

    /** A row's action that is handed the dialog. */
    public static class Item {
        public interface OnItemSelectListener {
            void onSelect(BottomSheetDialog dialog);
        }
    }

    /**
     * A null listener yields a row with a null click listener; otherwise a tap calls onSelect with
     * this dialog.
     */
    public BottomSheetDialog addPinkItem(String text, final Item.OnItemSelectListener listener) {
        return addPinkItem(text, listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(BottomSheetDialog.this);
            }
        });
    }

    /** A row given a list-item listener: the tap reaches it as a click on the row's view. */
    public BottomSheetDialog addPinkItem(String text, final android.widget.AdapterView.OnItemClickListener listener) {
        // The forwarded call always passes a null parent, position 0 and id 0, so a listener
        // shared by several rows cannot tell them apart by those arguments.
        return addPinkItem(text, listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(null, v, 0, 0);
            }
        });
    }

    /**
     * Replaces any earlier tip, since only one is kept; the colour is the caller's textColor, not
     * a preset.
     */
    public BottomSheetDialog addGrayTip(String text, int textColor) {
        mTip = new BottomItem();
        mTip.text = text;
        mTip.textColor = textColor;
        mTip.listener = null;
        return this;
    }

    /**
     * Same as the three-argument addItem but sets showDivider to false, so build() adds no line
     * after this row.
     */
    public BottomSheetDialog addItemNoDivider(String text, int textColor, View.OnClickListener listener) {
        BottomItem item = new BottomItem();
        item.text = text;
        item.showDivider = false;
        item.textColor = textColor;
        item.listener = listener;

        return addItem(item);
    }


    public void buildAndShow() {
        build();
        show();
    }
}
