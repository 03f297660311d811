package com.evvarel.meiya.library.comment;

import android.widget.EditText;

/**
 * Binds the input's edit text to the presenter.
 */
interface EditTextController {
    void bind(EditText editText);
}
