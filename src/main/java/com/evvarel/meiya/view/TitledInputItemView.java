/*
 * Builds a fixed-height horizontal form row from an inflated layout that holds a title, an input
 * field, an optional button and a vertical divider. The constructor inflates the layout, looks up
 * the child views, then applies the XML attributes, and that order matters because each step uses
 * what the one before it produced. The rest of the class forwards text, hint, focus and listeners
 * to the inner views. onMeasure always forces the row height to a dimension resource.
 */
package com.evvarel.meiya.view;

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
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;

public class TitledInputItemView extends LinearLayout {
	
	TextView tvTitle;
	EditText etContent;
	Button btnButton;
	View verticleLine;
	/**
	 * 高度是固定的
	 */
	int mExactlyHeight;
	
	public TitledInputItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attaching to this view with true makes the inflated children direct descendants, which
		// findViews relies on.
		LayoutInflater.from(context).inflate(R.layout.view_meiya_titled_input_item, this, true);
		
		findViews();
		
		setListeners();
		
		// Must come after findViews, since it configures the views that findViews assigned.
		setupByAttrs(context, attrs);
	}
	
	void setupByAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, StyleableAttrs.TitledInputItemView, 0, 0);
		
        String title = a.getString(1);
        String hint = a.getString(2);
        boolean hasButton = a.getBoolean(3, false);
        String buttonText = a.getString(4);
        // -1 means no length limit, because the filter is only installed when the value is
        // positive.
        int maxLength = a.getInt(5, -1);
        // Without the attribute, the input type already in the inflated layout is kept.
        int inputType = a.getInt(0, etContent.getInputType());
        // -1 leaves the title's layout width unchanged, because it is only overridden when the
        // value is positive.
        int minWidth = a.getDimensionPixelSize(6, -1);
        boolean editable = a.getBoolean(7, true);
        int titleColor = a.getInt(8, -1);
        boolean titleVisibility = a.getBoolean(9, true);
        int p_l = a.getDimensionPixelSize(10, 0);
        int p_r = a.getDimensionPixelSize(11, 0);
        boolean verticleLineVisible = a.getBoolean(13, false);
        int verticleMarginLeft = a.getDimensionPixelSize(12, 0);
        
        tvTitle.setPadding(p_l, 0, p_r, 0);
        tvTitle.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        
        etContent.setHint(hint);
        etContent.setPadding(verticleMarginLeft, 0, 0, 0);
        
        btnButton.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        btnButton.setText(buttonText);
        
        // The divider is only ever made visible here, never hidden, so its default visibility
        // comes from the layout.
        if (verticleLineVisible) {
        	verticleLine.setVisibility(View.VISIBLE);
        }
        
        if (maxLength > 0) {
        	etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        
        etContent.setInputType(inputType);
        
        // Runs after setInputType so that TYPE_NULL replaces any configured type. With focus also
        // off, the field cannot be edited.
        if (!editable) {
        	etContent.setFocusable(false);
        	etContent.setFocusableInTouchMode(false);
        	etContent.setInputType(InputType.TYPE_NULL);
        }
        
        if (minWidth > 0) {
        	tvTitle.getLayoutParams().width = minWidth;
        }
        
        a.recycle();
        
        // Read once here and applied by onMeasure on every pass.
        mExactlyHeight = getResources().getDimensionPixelSize(R.dimen.height_titled_input_item);
        
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
	}
	
	void findViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		btnButton = (Button) findViewById(R.id.btnButton);
		verticleLine = findViewById(R.id.verticleLine);
	}
	
	void setListeners() {
	}
	
	public void addTextChangedListener(TextWatcher tw) {
		etContent.addTextChangedListener(tw);
	}
	
	public void setButtonClickListener(OnClickListener l) {
		btnButton.setOnClickListener(l);
	}
	
	/**
	 * 输入框内容是否为空
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(getInputted());
	}

	/**
	 * 返回输入框中的内容
     */
	public String getInputted() {
		return etContent.getText().toString();
	}
	
	public EditText getContent() {
		return etContent;
	}
	
	public void setContent(String s) {
		getContent().setText(s);
		
		if (s != null) {
			// Moves the cursor to the end of the new text. The null case skips this step.
			getContent().setSelection(getContent().length());
		}
	}
	
	/** Puts the focus in the input field. */
	public void contentRequestFocus() {
		etContent.requestFocus();
	}

	public Button getButton() {
		return btnButton;
	}
	
	public void setHint(int res) {
		etContent.setHint(res);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Whatever height the parent offers is ignored, so the row is always exactly
		// mExactlyHeight tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mExactlyHeight, MeasureSpec.EXACTLY));
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
	    super.setOnClickListener(l);
	    
	    // The input field would otherwise handle taps itself, so the same listener is set on it
	    // too, and a tap anywhere on the row reaches it.
	    etContent.setOnClickListener(l);
    }
}
