package com.evvarel.meiya.library.comment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A touch on the edit text is handed to the current keyboard state (it brings the soft keyboard
 * back over the emoji keyboard).
 */
class EditTextControllerImpl implements EditTextController, View.OnTouchListener {
    private final EmojiInputViewPresenter presenter;
    private EditText bound;

    EditTextControllerImpl(EmojiInputViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bind(EditText editText) {
        if (bound != null && bound != editText) {
            bound.setOnTouchListener(null);
        }
        bound = editText;
        if (editText != null) {
            editText.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && presenter.keyboardStateController != null) {
            presenter.keyboardStateController.getCurrentState().onEditTextClicked();
        }
        return false;
    }
}
