// Stand-in for the spinner-wheel widget the app uses (android-spinnerwheel family, not served by
// a registry): it shows the current item of its adapter and tells its listener when the current
// item changes.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public class SimpleWheelVerticalView extends FrameLayout {
    public interface OnValueChangedListener {
        void onValueChanged(int newValue);
    }

    private WheelViewAdapter adapter;
    private int currentItem;
    private OnValueChangedListener listener;

    public SimpleWheelVerticalView(Context context) {
        super(context);
    }

    public SimpleWheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        showCurrent();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps an out-of-range index to the nearest end. The library's wheel ignores such an
        // index when it is not cyclic and wraps it around when it is cyclic.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            showCurrent();
            if (listener != null) {
                listener.onValueChanged(index);
            }
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void showCurrent() {
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        if (adapter != null) {
            View view = adapter.getItem(currentItem, old, this);
            if (view != null) {
                addView(view);
            }
        }
    }
}
