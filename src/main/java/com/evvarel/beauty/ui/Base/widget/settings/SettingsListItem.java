/*
 * Settings row that inflates a title, subtitle, arrow, bind button and divider into itself,
 * configures them from styled attributes, and forces its measured height to a fixed dimension.
 * Callers fill the text through the setters and call setBindData to switch the button between its
 * bind and unbind states. A click on the button reads the shared bound flag and calls the matching
 * BoundListener method, so the listener can be set before or after setBindData.
 */
package com.evvarel.beauty.ui.Base.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.AppResources;
import com.evvarel.meiya.R;

public class SettingsListItem extends RelativeLayout {
    int itemHeight;
    private BoundListener boundListener;
    /**
     * True when the last setBindData call got non-empty data; it decides which listener method a
     * click calls.
     */
    private boolean bound;
    ImageView ivArrow;
    TextView tvTitle, tvSubTitle;
    View vLine;

    Button btnBind;

    public SettingsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_settings_list, this, true);
        ivArrow = (ImageView) findViewById(R.id.iconArrow);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        btnBind = (Button) findViewById(R.id.btnBind);
        vLine = findViewById(R.id.v_line);

        // Attributes are read by index: 0 title, 1 subtitle, 2 arrow shown (default true), 3 bind
        // button shown (default false), 4 subtitle right padding in pixels (default 0), 5 divider
        // shown (default true).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                AppResources.ExpandableTextViewStyleable.SettingsListItem, 0, 0);
        String title = a.getString(0);
        String subTitle = a.getString(1);
        boolean showArrow = a.getBoolean(2, true);
        boolean showBind = a.getBoolean(3, false);
        int paddingRight = a.getDimensionPixelSize(4, 0);
        boolean showLine = a.getBoolean(5, true);
        vLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
        setTitle(title);
        setSubTitle(subTitle);
        setTvSubTitlePaddingToRight(paddingRight);
        if (!showArrow) {
            setIvArrowVisibility(GONE);
        }
        // Showing the bind button hides the arrow even when index 2 asked for it, so the two never
        // appear together from XML.
        if (showBind) {
            setBtnBindVisibility(VISIBLE);
            setIvArrowVisibility(GONE);
        }
        a.recycle();
        int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        itemHeight = getResources()
                .getDimensionPixelSize(R.dimen.height_settings_item);
        setBackgroundResource(R.drawable.selector_item);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubTitle(int resId) {
        tvSubTitle.setText(resId);
    }

    public void setSubTitle(String subtitle) {
        tvSubTitle.setText(subtitle);
    }

    public void setIvArrowVisibility(int visibility) {
        ivArrow.setVisibility(visibility);
    }

    public void setBtnBindVisibility(int visibility) {
        btnBind.setVisibility(visibility);
    }

    public Button getBtnBind() {
        return btnBind;
    }

    /**
     * Sets the other three paddings to zero, replacing any left, top or bottom padding on the
     * subtitle.
     */
    public void setTvSubTitlePaddingToRight(int paddingToRight) {
        tvSubTitle.setPadding(0, 0, paddingToRight, 0);
    }

    /**
     * Null or empty data means unbound: the button shows the bind label in white and is selected,
     * and the subtitle is cleared. With data "abc", bound becomes true, the button shows the
     * unbind label in the lighter black and is deselected, and the subtitle shows "abc".
     */
    public void setBindData(String data) {
        bound = !TextUtils.isEmpty(data);
        btnBind.setText(TextUtils.isEmpty(data) ? "绑定" : "解绑");
        btnBind.setTextColor(
                getResources().getColor(TextUtils.isEmpty(data) ? R.color.colorWhite : R.color.colorBlackLighter));
        btnBind.setSelected(TextUtils.isEmpty(data));
        setSubTitle(TextUtils.isEmpty(data) ? "" : data);

        // Each call replaces the previous click listener, and bound is checked at click time; a
        // null boundListener makes the click do nothing.
        btnBind.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (boundListener != null) {
                    if (bound) {
                        boundListener.onUnbind();
                    } else {
                        boundListener.onBind();
                    }
                }
            }
        });
    }

    /**
     * Ignores the parent's height spec and measures at exactly itemHeight, so any layout height
     * given to this row has no effect.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public void setOnBoundListener(BoundListener l) {
        this.boundListener = l;
    }

    public interface BoundListener {
        void onBind();

        void onUnbind();
    }
}
