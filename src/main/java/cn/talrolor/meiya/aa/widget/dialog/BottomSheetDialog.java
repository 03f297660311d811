/*
 * A dialog that shows a stack of full-width text rows along the bottom of the screen. Callers
 * queue rows with the chainable addItem variants and then call showSheet. Rows become views only
 * in buildContent. Each row is a centred TextView followed by a one-pixel divider, and tapping a
 * row runs its listener and then closes the sheet.
 */
package cn.talrolor.meiya.aa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.syvatia.widget.R;

import java.util.ArrayList;

/**
 * BottomSheet对话框
 */
public class BottomSheetDialog extends Dialog {
    /**
     * Screen width in pixels, read once in the constructor. It is used as the window's x offset
     * and as the row container's minimum width.
     */
    int width;
    int textSize;
    int normalTextColor, darkTextColor, dividerColor;
    private Context context;
    private ArrayList<BottomSheetItem> items = new ArrayList<BottomSheetItem>();
    /**
     * Used as each row's height in createItemView. Dividers use a fixed 1 pixel instead.
     */
    int dividerHeight;

    public BottomSheetDialog(Context context) {
        super(context, 2131296285);
        this.context = context;

        Resources res = context.getResources();
        width = res.getDisplayMetrics().widthPixels;
        dividerHeight = res.getDimensionPixelSize(2131230755);
        textSize = res.getInteger(2131558400);
        normalTextColor = res.getColor(2131361846);
        dividerColor = res.getColor(R.color.line_light_gray);
        darkTextColor = res.getColor(R.color.gray_dark);

        // Anchors the window at the bottom-left, with x set to the screen width and y to 0.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM | Gravity.LEFT;
        window.x = width;
        window.y = 0;
        onWindowAttributesChanged(window);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Both the back key and a tap outside the sheet close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    public void buildContent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own layout params are not applied. Rows
        // are appended after whatever the layout already contains.
        LinearLayout root = (LinearLayout) inflater.inflate(2130903102, null);
        for (BottomSheetItem item : items) {
            root.addView(createItemView(item));
            // A divider follows every row, including the last one.
            root.addView(createDivider());
        }
        root.setMinimumWidth(width);

        setContentView(root);
    }

    View createDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    View createItemView(final BottomSheetItem item) {
        TextView view = new TextView(context);
        view.setTextSize(textSize);
        view.setText(item.text);
        view.setTextColor(item.textColor);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

        // The row's listener runs before dismiss. A row with a null listener only closes the
        // sheet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }

    public BottomSheetDialog addItem(BottomSheetItem item) {
        items.add(item);
        return this;
    }
    public BottomSheetDialog addItem(String text, int color, View.OnClickListener listener) {
        BottomSheetItem item = new BottomSheetItem();
        item.text = text;
        item.textColor = color;
        item.listener = listener;
        return  addItem(item);
    }

    /**
     * Primary rows use the normal text colour read in the constructor. Secondary rows use the dark
     * gray colour.
     */
    public BottomSheetDialog addPrimaryItem(String text, View.OnClickListener listener) {
        return addItem(text, normalTextColor, listener);
    }

    public BottomSheetDialog addSecondaryItem(String text, View.OnClickListener listener) {
        return addItem(text, darkTextColor, listener);
    }



    /**
     * Rebuilds the row views from the whole item list on each call, replacing the previous content
     * view, and then shows the dialog.
     */
    public void showSheet() {
        buildContent();
        show();
    }

    public static class BottomSheetItem {
        public String text;
        public View.OnClickListener listener;
        public int textColor;
    }
}
