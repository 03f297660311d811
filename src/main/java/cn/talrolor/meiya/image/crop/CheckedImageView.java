/*
 * A view that toggles between checked and unchecked on each click and reports the new state to one
 * listener. An unchecked view is tinted with a translucent white color filter; a checked view has
 * no filter.
 */
package cn.talrolor.meiya.image.crop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

public class CheckedImageView extends ImageView {
    /**
     * Starts true so that the constructor's setChecked(false) passes the change guard and applies
     * the unchecked tint; if it started false, that call would do nothing and no tint would be
     * set.
     */
    private boolean checked = true;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    int uncheckedColor = Color.parseColor("#77ffffff");

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                // The listener's button argument is always null, because this view is not a
                // CompoundButton.
                if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(null, checked);
            }
        });

        setChecked(false);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setChecked(boolean checked) {
        // Calls with the current state return without touching the color filter.
        if (this.checked != checked) {
            this.checked = checked;
            if (this.checked)
                setColorFilter(null);
            else
                setColorFilter(this.uncheckedColor);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }
}
