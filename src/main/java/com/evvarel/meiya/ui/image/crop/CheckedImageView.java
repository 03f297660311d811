/*
 * An image view that holds a checked flag and shows it with a color filter. When checked, the
 * image is drawn plain. When unchecked, a translucent white tint covers it. The constructor hands
 * clicks to a toggle listener.
 */
package com.evvarel.meiya.ui.image.crop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;

public class CheckedImageView extends ImageView{

    /**
     * Starts true so that the constructor's setChecked(false) gets past the equality guard and
     * actually applies the tint.
     */
    boolean isChecked = true;
    int mFilterColor = Color.parseColor("#77ffffff");
    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new CheckToggleListener(this));
        setChecked(false);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so the filter changes only on a real
        // transition.
        if(this.isChecked == checked) return;
        this.isChecked = checked;
        if(this.isChecked){
            setColorFilter(null);
        } else {
            setColorFilter(mFilterColor);
        }
    }

    public boolean isChecked(){
        return this.isChecked;
    }
}
