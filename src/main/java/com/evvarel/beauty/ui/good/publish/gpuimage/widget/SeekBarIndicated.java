/*
 * Stacks a TextView above a 0..100 SeekBar. An inner listener updates the text on every change and
 * then passes the event to the outer listener, if one is set.
 */
package com.evvarel.beauty.ui.good.publish.gpuimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A 0..100 seek bar with its value shown above it.
 */
public class SeekBarIndicated extends LinearLayout {

    private final TextView indicator;
    private final SeekBar seekBar;
    /**
     * May be null; every forwarded event checks it first.
     */
    private SeekBar.OnSeekBarChangeListener listener;

    public SeekBarIndicated(Context context) {
        this(context, null);
    }

    public SeekBarIndicated(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The text updates before the outer listener runs, so the listener already sees
                // the new number displayed.
                indicator.setText(String.valueOf(progress));
                if (listener != null) {
                    listener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(bar);
                }
            }
        });
        indicator.setText(String.valueOf(seekBar.getProgress()));
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        seekBar.setProgress(value);
        // The value is read back rather than using the argument, because setProgress clamps to
        // 0..100 (setValue(150) shows 100). This also refreshes the text when the progress did not
        // change and no change event fired.
        indicator.setText(String.valueOf(seekBar.getProgress()));
    }

    public int getValue() {
        return seekBar.getProgress();
    }
}
