// Stand-in for the Emojicon library's (1.3.3) EmojiconsFragment: the backspace listener type and
// the static input and backspace helpers.
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * Replaces the selection of the edit text with the emoji.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null || emojicon.getEmoji() == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                emojicon.getEmoji().length());
    }

    /**
     * Deletes one character (or emoji) before the cursor, as the delete key does.
     */
    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }
}
