/*
 * A dialog pinned to the bottom of the screen that collects SheetItem entries through chainable
 * add methods and turns them into a column of full-width text rows only when showSheet runs
 * buildContent. The constructor reads sizes and colors from resources and sets the window gravity
 * and cancel behaviour. buildContent inflates the container, adds the optional header, then each
 * item in order, with a divider after any item whose showDivider is set. Tapping a row runs that
 * item's listener, if any, and then dismisses the dialog.
 */
package com.evvarel.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

import java.util.ArrayList;

/**
 * 底部Sheet Dialog
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Kept in insertion order; the same item added twice is rendered as two separate rows.
     */
    protected ArrayList<SheetItem> items = new ArrayList<>();
    protected Context context;
    protected int screenWidth;
    protected int itemHeight;
    protected int textSize;

    protected SheetItem header;

    int defaultTextColor;
    int cancelTextColor;
    int dividerColor;

    public ActionSheetDialog(Context context) {
        super(context, R.style.CustomTheme_Bottom_Dialog);
        this.context = context;

        Resources res = context.getResources();
        screenWidth = res.getDisplayMetrics().widthPixels;
        itemHeight = res.getDimensionPixelSize(R.dimen.dialog_bottom_sheet_height);
        // Read as a plain integer and later passed to TextView.setTextSize, which treats it as
        // scaled pixels (sp).
        textSize = res.getInteger(R.integer.dialog_bottom_sheet_text_size);
        defaultTextColor = res.getColor(R.color.colorPink);
        dividerColor = res.getColor(R.color.colorGrayLine);
        cancelTextColor = res.getColor(R.color.colorGray);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity keeps the sheet against the lower screen edge.
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = screenWidth;
        lp.y = 0;
        onWindowAttributesChanged(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * A fresh container is inflated on every call and replaces the content, so calling this twice
     * rebuilds the rows instead of appending. The header is shown only when setHeader gave it
     * non-empty text.
     */
    public void buildContent() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_bottom_sheet, null);
        if (header != null && !TextUtils.isEmpty(header.text)) {
            TextView headerView = (TextView) createItemView(header);
            // The header uses a fixed 15 sp, overriding the resource text size that createItemView
            // applied.
            headerView.setTextSize(15);
            layout.addView(headerView);
        }
        for (SheetItem item : items) {
            layout.addView(createItemView(item));
            if (item.showDivider) {
                layout.addView(createDivider());
            }
        }
        // Forces the sheet to span the full display width even when every row's text is short.
        layout.setMinimumWidth(screenWidth);
        setContentView(layout);
    }

    View createDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        // The divider is one pixel high and spans the full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(lp);
        return divider;
    }

    /**
     * Builds one centered row of height itemHeight on a white background. The click handler
     * captures the item, so later changes to its listener field are seen at click time.
     */
    View createItemView(final SheetItem item) {
        TextView v = new TextView(context);
        v.setTextSize(textSize);
        v.setText(item.text);
        v.setTextColor(item.textColor);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        v.setLayoutParams(lp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Instrumentation call from the imported SDK, made before the item's own listener.
                VdsAgent.onClick(this, v);
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
                // Dismissal comes after the listener, so a null listener still closes the sheet.
                dismiss();
            }
        });
        return v;
    }

    public ActionSheetDialog addItem(SheetItem item) {
        items.add(item);
        return this;
    }

    /**
     * Items built here keep the default showDivider of true, so each gets a divider below it.
     */
    public ActionSheetDialog addItem(String text, int textColor, View.OnClickListener listener) {
        SheetItem item = new SheetItem();
        item.text = text;
        item.textColor = textColor;
        item.listener = listener;
        return addItem(item);
    }

    public ActionSheetDialog addDefaultItem(String text, View.OnClickListener listener) {
        return addItem(text, defaultTextColor, listener);
    }

    /**
     * Differs from addDefaultItem only by using the cancel color; the listener is handled the same
     * way.
     */
    public ActionSheetDialog addCancelItem(String text, View.OnClickListener listener) {
        return addItem(text, cancelTextColor, listener);
    }

    /**
     * The header has no listener, but createItemView still gives it a click handler, so tapping
     * the header dismisses the dialog.
     */
    public ActionSheetDialog setHeader(String text, int textColor) {
        header = new SheetItem();
        header.text = text;
        header.textColor = textColor;
        header.listener = null;
        return this;
    }

    /**
     * buildContent must run before show, otherwise the window holds no rows; items added after
     * this call appear only after buildContent runs again.
     */
    public void showSheet() {
        buildContent();
        show();
    }


    public static class SheetItem {
        public String text;

        public int textColor;

        public View.OnClickListener listener;

        public boolean showDivider = true;

        public boolean highlighted = false;

    }

}
