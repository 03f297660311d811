/*
 * Checkable FrameLayout whose checked flag feeds the drawable state. A tap only sets the flag to
 * true; clearing it takes setChecked(false) or toggle.
 */
package com.evvarel.meiya.ui.good.gpuimage.widget.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A radio-button-like container: subclasses build their content in initView, and a tap checks it.
 */
public abstract class RadioView extends FrameLayout implements Checkable {
    private boolean checked;

    public RadioView(Context context) {
        this(context, null);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs before any subclass field initializer or constructor body, so subclass
        // fields still hold their defaults there.
        initView(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(true);
            }
        });
    }

    public abstract void initView(Context context, AttributeSet attrs);

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Makes state-list drawables recompute; no change listener is called.
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
