/*
 * Acts as a radio group whose buttons may sit anywhere below it, not only as direct children.
 * hookButtons walks the tree on inflate and on each added child, giving every CompoundButton a
 * shared listener and noting an already-checked one. A button that becomes checked calls check,
 * which sets every button's state and reports the id only if it changed.
 */
package com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit anywhere below it (not only as direct children): checking one
 * unchecks the others and reports the checked button's id.
 */
public class RadioViewGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * True while check sets button states, so the resulting child callbacks do not call check
     * again.
     */
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking events are ignored; only a newly checked button starts a change.
            if (updating || !isChecked) {
                return;
            }
            check(button.getId());
        }
    };

    public RadioViewGroup(Context context) {
        super(context);
    }

    public RadioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Hooks the added child and its whole subtree.
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // This replaces any listener the button already had.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If several buttons start checked, the last one in tree order becomes checkedId.
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id, unchecks the others and tells the listener. */
    public void check(int id) {
        // Every button is set, checked only if its id matches. check(View.NO_ID) therefore
        // unchecks every button that has an id.
        updating = true;
        setCheckedState(this, id);
        updating = false;
        // The listener runs only on a real change. Checking the current id again still resets the
        // buttons but reports nothing.
        if (checkedId != id) {
            checkedId = id;
            if (listener != null) {
                listener.onCheckedChanged(this, id);
            }
        }
    }

    private void setCheckedState(View view, int id) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setCheckedState(group.getChildAt(i), id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioViewGroup radioViewGroup, int checkedId);
    }
}
