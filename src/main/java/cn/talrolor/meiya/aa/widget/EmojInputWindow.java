/*
 * Shows EmojInputLayout in a full-screen popup for writing a reply, set to non-soft mode with the
 * checkbox face toggle and no photo button. Sent text reaches the OnReplyWindowListener through
 * the layout's input listener. The popup closes when its blank area is tapped, or when the
 * keyboard hides while the face panel is not shown. dismiss resets the keyboard, pager and
 * checkbox first.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import cn.talrolor.meiya.R;

public class EmojInputWindow extends PopupWindow implements SoftKeyboardListenResizeLinearLayout.OnSoftKeyboardLinearLayoutListener {

    private Context context;
    private EmojInputLayout inputLayout;
    private InputMethodManager inputMethodManager;
    private OnReplyWindowListener replyListener;

    public EmojInputWindow(Context c) {
        // The context must be stored before createContentView runs, because that method inflates
        // with this.context rather than its parameter.
        super(c, null, 0, android.R.style.Widget_Holo_PopupWindow);
        context = c;
        View popupView = createContentView(c);
        setupPopup(popupView);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private View createContentView(Context context) {
        View rv = LayoutInflater.from(this.context).inflate(R.layout.view_reply_window, null);
        SoftKeyboardListenResizeLinearLayout ll = (SoftKeyboardListenResizeLinearLayout) rv.findViewById(R.id.chat_view);
        ll.setOnSoftKeyboardLinearLayoutListener(this);
        rv.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inputLayout = (EmojInputLayout) rv.findViewById(R.id.emoj_input_layout);
        // In non-soft mode the layout animates the face panel in and leaves the activity's window
        // mode alone.
        inputLayout.setSoftShowMode(false);
        inputLayout.setFaceIconMode(true);
        inputLayout.setTakePhotoVisible(false);
        inputLayout.setOnInputChangeListener(new EmojInputLayout.OnInputChangeListener() {
            @Override
            public void onInputChanged(String content) {
                if (replyListener != null) {
                    replyListener.onReply(content);
                }
            }
        });
        return rv;
    }

    private void setupPopup(View popupView) {
        setContentView(popupView);
        // Filling the screen lets the blank view catch taps outside the input; being focusable
        // lets the edit text take keyboard input.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {
        // If the keyboard hid because the emoji panel opened (checkbox checked), the window stays;
        // any other hide closes it.
        if (!inputLayout.isFacePanelShown()) {
            dismiss();
        }
    }


    public void showKeyboard() {
        // Forces the keyboard open and sets the popup to request it and resize around it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void hideKeyboard() {
        inputLayout.hideKeyboard();
    }

    /**
     * The keyboard is requested first, and the popup is shown at the bottom of the anchor's window
     * 50 ms later.
     */
    public void showDelayed(final View anchorView) {
        showKeyboard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }, 50);

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden, the pager closed and the checkbox unchecked before the popup
        // goes away, so the next show starts with the face panel closed.
        hideKeyboard();
        inputLayout.hideEmojiPager();
        inputLayout.uncheckFaceBox();
        super.dismiss();
    }

    public void setHint(String hint) {
        inputLayout.setInputHint(hint);
    }

    public void setReplyListener(OnReplyWindowListener replyListener) {
        this.replyListener = replyListener;
    }

    public void clearInput() {
        inputLayout.setInputText("");
    }

    public interface OnReplyWindowListener {
        void onReply(String content);
    }
}
