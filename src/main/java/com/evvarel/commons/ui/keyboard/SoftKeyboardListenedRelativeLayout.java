/*
 * Detects the soft keyboard from the height offered in onMeasure: it remembers the tallest height
 * seen and treats a large drop as the keyboard showing. Each transition is sent once to the
 * registered SoftKeyboardListeners, and addSoftKeyboardListener adapts an IOnSoftKeyboardListener
 * that also gets the focused field's selection start. setLandscape picks a looser threshold and
 * setEnableListener pauses detection.
 */
package com.evvarel.commons.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardListenedRelativeLayout extends RelativeLayout {
    private boolean keyboardShown = false;
    private List<SoftKeyboardListener> listeners = new ArrayList<>();
    /**
     * Only ever grows, so it holds the tallest height offered so far and is never lowered by this
     * class.
     */
    private float maxHeight = 0.0f;
    private boolean listenerEnabled = true;
    private boolean landscape = false;

    public SoftKeyboardListenedRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardListenedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableListener(final boolean enable) {
        this.listenerEnabled = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (proposedHeight > maxHeight) maxHeight = proposedHeight;

        if (maxHeight != 0 && listenerEnabled && !landscape) {
            // In portrait, a maxHeight of 1000 and a proposed 700 give 0.7, which sends a show;
            // growing back to 900 gives 0.9 and sends a hide. The keyboardShown checks make each
            // state fire only once.
            final float rate = proposedHeight / maxHeight;
            if (!keyboardShown && rate <= 0.8f) {
                dispatchShow();
            } else if (keyboardShown && rate > 0.8f) {
                dispatchHide();
            }
        }else if (maxHeight != 0 && listenerEnabled && landscape) {
            final float rate = proposedHeight / maxHeight;
            // Landscape needs the height to fall to 40% or less: 500 of 1000 gives 0.5, so no show
            // is sent.
            if (!keyboardShown && rate <= 0.4f) {
                dispatchShow();
            } else if (keyboardShown && rate > 0.4f) {
                dispatchHide();
            }
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void dispatchShow(){
        keyboardShown = true;
        // Callbacks must not add or remove listeners, because changing the ArrayList during this
        // for-each loop throws ConcurrentModificationException.
        for (SoftKeyboardListener listener : listeners){
            listener.onSoftKeyboardShow();
            Log.d("SoftKeyboardListened", "onMeasure: onSoftKeyboardShow");
        }
    }

    private void dispatchHide(){
        keyboardShown = false;
        for (SoftKeyboardListener listener : listeners){
            listener.onSoftKeyboardHide();
            Log.d("SoftKeyboardListened", "onMeasure: onSoftKeyboardHide");
        }
    }

    public void addListener(SoftKeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Told when the soft keyboard shows or hides, with the selection start of the focused text
     * field (-1 when no text field has the focus).
     */
    public interface IOnSoftKeyboardListener {
        void OnSoftKeyboardShown(int selectStart);

        void OnSoftKeyboardHidden(int selectStart);
    }

    /**
     * The wrapper is created here and not returned, so it cannot be passed to removeListener
     * later.
     */
    public void addSoftKeyboardListener(final IOnSoftKeyboardListener listener) {
        addListener(new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
                listener.OnSoftKeyboardShown(focusedSelectionStart());
            }

            @Override
            public void onSoftKeyboardHide() {
                listener.OnSoftKeyboardHidden(focusedSelectionStart());
            }
        });
    }

    private int focusedSelectionStart() {
        // findFocus() searches this layout and its children; -1 comes back when nothing is focused
        // or the focused view is not an EditText.
        View focused = findFocus();
        return focused instanceof EditText ? ((EditText) focused).getSelectionStart() : -1;
    }

    public void removeListener(SoftKeyboardListener listener) {
        listeners.remove(listener);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
