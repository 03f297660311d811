/*
 * Builds a fixed-height horizontal form row from an inflated layout that holds a title, an input
 * field, a button and a divider, all configured from XML attributes. The constructor must inflate
 * and bind the child views before reading attributes, since attribute handling writes into those
 * views and takes the field's current input type as its default. readAttributes also sets
 * itemHeight, which onMeasure then forces as an exact height. Callers reach the field through text
 * watchers and the content getters and setters, and receive clicks through the title, button and
 * row listeners.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

public class TitledInputItemView extends LinearLayout {

    MyTextView titleView;
    MyEditText contentInput;
    MyButton buttonView;
    View dividerLine;

    int itemHeight;

    public TitledInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root and attachToRoot true places the layout's children directly
        // inside this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_titled_input_item, this, true);
        bindViews();
        setupListeners();
        readAttributes(context, attrs);
    }

    void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitledInputItemView, 0, 0);

        String title = ta.getString(R.styleable.TitledInputItemView_riv_title);
        String hint = ta.getString(R.styleable.TitledInputItemView_riv_content_hint);
        boolean showButton = ta.getBoolean(R.styleable.TitledInputItemView_riv_show_button, false);
        String buttonText = ta.getString(R.styleable.TitledInputItemView_riv_button_text);
        int maxLength = ta.getInt(R.styleable.TitledInputItemView_riv_maxLength, -1);
        // Defaults to the input type the inflated field already has, so rows without
        // android:inputType keep the layout's value.
        int inputType = ta.getInt(R.styleable.TitledInputItemView_android_inputType, contentInput.getInputType());
        int title_width = ta.getDimensionPixelSize(R.styleable.TitledInputItemView_riv_title_width, -1);
        boolean enableInput = ta.getBoolean(R.styleable.TitledInputItemView_riv_enable_input, true);
        // With no attribute set, -1 is passed to setTextColor, and -1 as an ARGB int is opaque
        // white.
        int titleColor = ta.getInt(R.styleable.TitledInputItemView_riv_title_color, -1);
        boolean showTitle = ta.getBoolean(R.styleable.TitledInputItemView_riv_show_title, true);
        int paddingLeft = ta.getDimensionPixelSize(R.styleable.TitledInputItemView_riv_title_padding_left, 0);
        int paddingRight = ta.getDimensionPixelSize(R.styleable.TitledInputItemView_riv_title_padding_right, 0);
        boolean showVLine = ta.getBoolean(R.styleable.TitledInputItemView_riv_show_verticle_line, false);
        int contentPaddingLeft = ta.getDimensionPixelSize(R.styleable.TitledInputItemView_riv_content_padding_left, 0);

        titleView.setPadding(paddingLeft, 0, paddingRight, 0);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        contentInput.setHint(hint);
        contentInput.setPadding(contentPaddingLeft, 0, 0, 0);
        buttonView.setVisibility(showButton ? VISIBLE : GONE);
        buttonView.setText(buttonText);

        // This only ever shows the divider; without the attribute it keeps the visibility set in
        // the layout.
        if (showVLine) dividerLine.setVisibility(VISIBLE);

        if (maxLength > 0) {
            // Replaces any filters the field had; for example, maxLength 11 stops input at 11
            // characters, while zero or the default -1 leaves the filters untouched.
            contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // Applied before the enableInput check, so a disabled row ends with TYPE_NULL whatever
        // type was requested.
        contentInput.setInputType(inputType);

        if (!enableInput) {
            contentInput.setFocusable(false);
            contentInput.setFocusableInTouchMode(false);
            contentInput.setInputType(InputType.TYPE_NULL);
        }

        if (title_width > 0) {
            // Edits the inflated layout params in place; widths of zero or less keep the layout's
            // width.
            titleView.getLayoutParams().width = title_width;
        }

        ta.recycle();

        // Read here because onMeasure uses it on every pass.
        itemHeight = getResources().getDimensionPixelSize(R.dimen.height_titled_input_item);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    void bindViews() {
        titleView = (MyTextView) findViewById(R.id.tv_input_view_title);
        contentInput = (MyEditText) findViewById(R.id.edit_input_view_content);
        buttonView = (MyButton) findViewById(R.id.btn_input_view);
        dividerLine = findViewById(R.id.v_line_input_view);

        // The listener field is read on each click, so setOnTitleClickListener can be called after
        // construction; with none set, title taps do nothing.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick();
                }
            }
        });
    }

    void setupListeners() {

    }

    public void addTextWatcher(TextWatcher watcher) {
        contentInput.addTextChangedListener(watcher);
    }

    public void setButtonClickListener(OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    public boolean isInputEmpty() {
        // True when the field holds no characters.
        return TextUtils.isEmpty(getInputted());
    }

    public String getInputted() {
        return contentInput.getText().toString();
    }

    public EditText getContent() {
        return contentInput;
    }

    public void setContent(String text) {
        getContent().setText(text);
        if (text != null) {
            // Moves the cursor after the new text; a null text skips this step.
            getContent().setSelection(getContent().length());
        }
    }

    public Button getButton() {
        return buttonView;
    }

    public void setHint(int hintId) {
        contentInput.setHint(hintId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and measures the row at exactly itemHeight; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Also attaches l to the input field, so taps on the field reach the same listener as taps
        // on the row.
        contentInput.setOnClickListener(l);
    }

    private OnTitleClickListener titleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

}
