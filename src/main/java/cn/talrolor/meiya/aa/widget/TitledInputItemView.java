/*
 * A horizontal form row holding a title label, a text field and an optional button, set up from
 * XML attributes and always measured at one fixed height. The constructor inflates the row layout
 * into this view and binds the three children before reading any attributes, so every attribute
 * lands on an existing child. Callers then read or replace the field's text through getInputted
 * and setContent, and attach text watchers and click listeners.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class TitledInputItemView extends LinearLayout {

    TextView titleView;
    EditText contentView;
    Button button;
    /**
     * Pixel height taken from the height_titled_input_item dimension; onMeasure forces every
     * measurement to it.
     */
    int itemHeight;

    public TitledInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_talrolor_titled_input_item, this, true);
        bindViews();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, com.evvarel.meiya.R.styleable.TitledInputItemView, 0, 0);

        // Indices are positions in the TitledInputItemView styleable array, so they must follow
        // its declared attribute order, with inputType at 0.
        String title = array.getString(1);
        String hint = array.getString(2);
        boolean showButton = array.getBoolean(3, false);
        String buttonTitle = array.getString(4);
        int maxLength = array.getInt(5, -1);
        int inputType = array.getInt(0, -1);
        int titleWidth = array.getDimensionPixelSize(6, -1);
        boolean editable = array.getBoolean(7, true);
        // The default -1 is 0xFFFFFFFF as an ARGB int, so an unset color gives opaque white text.
        int titleTextColor = array.getInt(8, -1);
        boolean titleVisible = array.getBoolean(9, true);

        titleView.setVisibility(titleVisible ? VISIBLE : GONE);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        contentView.setHint(hint);
        button.setVisibility(showButton ? VISIBLE : GONE);
        button.setText(buttonTitle);
        // A missing or non-positive max length leaves the field's filters untouched; setFilters
        // replaces the whole filter array rather than adding to it.
        if (maxLength > 0) {
            contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (inputType != -1) {
            contentView.setInputType(inputType);
        }
        // Runs after the inputType step, so a read-only row always ends with TYPE_NULL whatever
        // type was set, and with focus disabled no keyboard opens.
        if (!editable) {
            contentView.setFocusable(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setInputType(InputType.TYPE_NULL);
        }
        if (titleWidth > 0) {
            // Layout params exist here because the row layout was inflated with attachToRoot; the
            // new width takes effect at the next layout pass.
            titleView.getLayoutParams().width = titleWidth;
        }

        array.recycle();

        itemHeight = getResources().getDimensionPixelSize(R.dimen.height_titled_input_item);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (EditText) findViewById(R.id.etContent);
        button = (Button) findViewById(R.id.btnButton);
    }

    public final void addTextWatcher(TextWatcher textWatcher) {
        contentView.addTextChangedListener(textWatcher);
    }

    public void setButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public final boolean isInputEmpty() {
        return TextUtils.isEmpty(getInputted());
    }

    public String getInputted() {
        return contentView.getText().toString();
    }

    public EditText getContent() {
        return contentView;
    }

    public void setContent(String content) {
        getContent().setText(content);
        if (content != null) {
            getContent().setSelection(getContent().length());
        }
    }


    public Button getButton() {
        return button;
    }

    public void setHint(int hintId) {
        contentView.setHint(hintId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and demands exactly itemHeight, so wrap_content or
        // match_parent heights have no effect; width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // The EditText handles its own clicks, so the listener is also put on it; otherwise taps
        // on the field would not reach the row's listener.
        contentView.setOnClickListener(onClickListener);
    }
}
