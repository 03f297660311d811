/*
 * Radio tab view built from a name label and a checkable indicator image. initView inflates the
 * tab layout into this view, binds both children, then sets the label from the tab-name styled
 * attribute. setChecked forwards the state to the indicator and colors the label pink when
 * checked, or with the text_third color otherwise.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.good.gpuimage.widget.radio.RadioView;

public class GoodEditTabRadioButton extends RadioView {

    // ===========================================================
    // Fields
    // ===========================================================
    TextView tabNameView;
    /**
     * Its checked state drives the indicator drawable's state_checked.
     */
    CheckableImageView indicatorView;

    // ===========================================================
    // Constructors
    // ===========================================================
    public GoodEditTabRadioButton(final Context context) {
        super(context);
    }

    public GoodEditTabRadioButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public final void initView(final Context context, final AttributeSet attrs) {
        this.initLayout(context, attrs);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void initLayout(final Context context, final AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout is added to this view and the returned view is this
        // view, so the lookups below search it.
        final View view = inflater.inflate(R.layout.view_good_edit_tab_radio_btn, this, true);
        this.bindViews(view);
        // Must come after bindViews, because it writes to the label view.
        this.applyAttributes(context, attrs);
    }

    private void bindViews(final View view) {
        this.tabNameView = (TextView) view.findViewById(R.id.rbTabName);
        this.indicatorView = (CheckableImageView) view.findViewById(R.id.ivTabIndicator);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.evvarel.meiya.R.styleable.GoodEditTabRadioButton, 0, 0);
        // Styleable index 0 is the tab name. An unset attribute yields null, which leaves the
        // label empty.
        final String tabName = a.getString(0);
        this.tabNameView.setText(tabName);
        a.recycle();
    }

    @Override
    public final void setChecked(final boolean checked) {
        this.indicatorView.setChecked(checked);
        if (checked) {
            this.tabNameView.setTextColor(this.getResources().getColor(R.color.pink));
        } else {
            this.tabNameView.setTextColor(this.getResources().getColor(R.color.text_third));
        }
    }

}
