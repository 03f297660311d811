/*
 * Input panel that combines an emoji keyboard, several candidate edit texts and a grid of picked
 * images. Callers register the inputs, a selection listener and the keyboard layout, then call
 * init. init sets up a CommentEmojiController with this view as its host and wires the image grid.
 * The focused input becomes currentInput, and getEditText returns it, so emoji insertion and
 * back-key handling follow focus. Picking and loading images is left to the selection listener;
 * setImages feeds results back and updates the empty view, counter, tip and keyboard state.
 */
package com.evvarel.meiya.library.comment.image;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.Preconditions;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.commons.ui.intercept.InterceptLinearLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.library.comment.CommentEmojiController;
import com.evvarel.meiya.library.comment.EmojiInputHost;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.evvarel.meiya.library.emoji.R;
import com.evvarel.meiya.library.emoji.state.EmojiState;
import com.evvarel.meiya.library.emoji.state.StateController;
import com.evvarel.meiya.library.emoji.state.TextState;

import java.util.ArrayList;
import java.util.List;

public class EmojiImageTextInputView extends LinearLayout implements EmojiInputHost {

    private ImageView emojiSwitcher;
    private TextView collapseView;
    private EmojiKeyboardView emojiKeyboardView;
    private TextView countView;
    private TextView tipView;
    private View emptyView;

    private RecyclerView imageList;
    private ImageAdapter imageAdapter;

    private FrameLayout keyboardFrame;
    private View extraView;
    private View cameraView;

    private CommentEmojiController inputController;
    private SoftKeyboardListenedRelativeLayout keyboardLayout;
    private InterceptLinearLayout commentBar;

    /**
     * Registration order matters, because init makes the first entry current.
     */
    private ArrayList<EditTextEntry> inputs = new ArrayList<>();
    /**
     * Null until init or the first focus change, and getEditText dereferences it.
     */
    private EditTextEntry currentInput;

    private SelectionListener selectionListener;

    /**
     * Pairs an edit text with whether the comment bar may be shown while that edit text is
     * current.
     */
    private class EditTextEntry {
        public EditText editText;
        public boolean allowExtra = false;

        public EditTextEntry(EditText editText, boolean allowExtra) {
            this.editText = editText;
            this.allowExtra = allowExtra;
        }
    }

    public EmojiImageTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.emoji_image_text_input_view, this, true);
        setOrientation(VERTICAL);


        commentBar = (InterceptLinearLayout) findViewById(R.id.llCommentBar);

        emojiSwitcher = (ImageView) findViewById(R.id.ivEmoji);
        collapseView = (TextView) findViewById(R.id.tvCollapse);
        emojiKeyboardView = (EmojiKeyboardView) findViewById(R.id.kvEmojiKeyboard);

        keyboardFrame = (FrameLayout) findViewById(R.id.flKeyboard);
        extraView = findViewById(R.id.rlExtra);
        cameraView = findViewById(R.id.ivCamera);

        imageList = (RecyclerView) findViewById(R.id.rvImages);
        emptyView = findViewById(R.id.ivEmpty);

        countView = (TextView) findViewById(R.id.tvCount);
        tipView = (TextView) findViewById(R.id.tvTip);

        // The controller is only constructed here. Its setup waits for init, because the edit
        // texts and keyboard layout are not known yet.
        inputController = new CommentEmojiController(context, this);

        collapseView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping collapse calls the current state's onLongPress through isEmojiShowing;
                // the returned flag is not used.
                inputController.isEmojiShowing();
            }
        });

    }

    public EmojiImageTextInputView setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    /** The screens' name for setSelectionListener: the handler picks and loads the images. */
    public EmojiImageTextInputView setHandler(SelectionListener handler) {
        return setSelectionListener(handler);
    }

    /** The screens' name for setKeyboardLayout. */
    public EmojiImageTextInputView setSoftKeyboardListenedRelativeLayout(SoftKeyboardListenedRelativeLayout relativeLayout) {
        return setKeyboardLayout(relativeLayout);
    }

    /** The screens' name for addInput. */
    public EmojiImageTextInputView addCandidateEditText(EditText input, boolean allowExtra) {
        return addInput(input, allowExtra);
    }

    /** The screens' name for init. */
    public void setup() {
        init();
    }

    /** The screens' name for setImages: the images picked in the selector replace the selection. */
    public void notifyImageSelected(List<String> images) {
        setImages(images);
    }

    public EmojiImageTextInputView setKeyboardLayout(SoftKeyboardListenedRelativeLayout relativeLayout) {
        this.keyboardLayout = relativeLayout;
        return this;
    }

    public EmojiImageTextInputView addInput(final EditText input, final boolean allowExtra) {
        final EditTextEntry entry = new EditTextEntry(input, allowExtra);
        inputs.add(entry);

        // setOnFocusChangeListener replaces any focus listener the edit text already had. Gaining
        // focus makes this entry the current input.
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchInput(entry);
                }
            }
        });

        return this;
    }

    public void init() {
        // Needs a selection listener, at least one input and the keyboard layout, so it must be
        // called after the setters.
        Preconditions.checkNotNull(selectionListener, "Handler");
        Preconditions.checkFalse(inputs.isEmpty(), "mInputableEditTexts.isEmpty()");
        Preconditions.checkNotNull(keyboardLayout, "mSoftKeyboardListenedRelativeLayout");

        // Must come before inputController.setup, whose check of getEditText would otherwise
        // dereference a null currentInput.
        currentInput = inputs.get(0);

        inputController.setup();

        inputController.addKeyboardStateListener(new StateController.StateListener() {
            @Override
            public void onStateChanged(EmojiState state) {
                // The bar is hidden in TextState or when the current input disallows extras, and
                // shown in every other state.
                if (TextState.class.isInstance(state) || !currentInput.allowExtra) {
                    commentBar.setVisibility(GONE);
                } else {
                    commentBar.setVisibility(VISIBLE);
                }
            }
        });

        // This always returns true. A tap on the camera view therefore switches to the keyboard
        // and hands the current selection to the listener, instead of running the state's
        // onEmojiRequested.
        inputController.setBackInterceptor(new CommentEmojiController.BackInterceptor() {
            @Override
            public boolean onBackPressed() {
                inputController.switchToKeyboard();
                selectionListener.onImagesSelected(getSelectedImages());
                return true;
            }
        });

        // Four columns, with a 5dp top gap above every cell.
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageList.setHasFixedSize(true);
        imageAdapter = new ImageAdapter(getContext(), selectionListener);
        // Deleting an image in the grid comes back through onImagesChanged, which refreshes the
        // same three indicators that setImages refreshes directly.
        imageAdapter.setListener(new ImageAdapter.AdapterListener() {
            @Override
            public void onImagesChanged() {
                updateImageVisibility();
                updateCount();
                updateTip();
            }

            @Override
            public void onAddClick() {
                selectionListener.onImagesSelected(imageAdapter.getSelectedImages());
            }
        });

        imageList.setAdapter(imageAdapter);
        imageList.addItemDecoration(new SpaceItemDecoration(Dimens.dp(5).toPixels()));
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectionListener.onImagesSelected(imageAdapter.getSelectedImages());
            }
        });

        // Only the tip is set at start-up; the empty view and the counter keep their layout
        // defaults until the first change.
        updateTip();
    }

    private void updateTip() {
        // 8 is the same limit the adapter uses to drop its add cell. For example, with 3 images
        // the tip shows 5.
        int i = 8 - imageAdapter.getImageCount();
        tipView.setText("还可以选择"+i+"张图片");
    }

    private void updateImageVisibility() {
        if (imageAdapter.getImageCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            imageList.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            imageList.setVisibility(VISIBLE);
        }
    }

    private void updateCount() {
        // At zero the counter becomes invisible rather than gone, so it keeps its space in the
        // layout.
        if (imageAdapter.getImageCount() == 0) {
            countView.setVisibility(INVISIBLE);
        } else {
            countView.setVisibility(VISIBLE);
            countView.setText(imageAdapter.getImageCount() + "");
        }
    }

    public void switchInput(EditTextEntry entry) {
        // Re-selecting the current entry does nothing. Otherwise the key listener is rebound so
        // the back key is caught on the new edit text, and the bar's visibility follows the new
        // entry's flag.
        if (currentInput == entry) return;
        Preconditions.checkNotNull(entry, "editText");
        Log.d("EmojiImageTextInputView", "changeEditText: ");
        currentInput = entry;
        inputController.refreshKeyListener();

        if (entry.allowExtra) {
            commentBar.setVisibility(VISIBLE);
        } else {
            commentBar.setVisibility(GONE);
        }
    }


    @Override
    public View getEmojiSwitcher() {
        return emojiSwitcher;
    }

    @Override
    public EmojiKeyboardView getEmojiKeyboardView() {
        return emojiKeyboardView;
    }

    @Override
    public View getKeyboardLayout() {
        return keyboardFrame;
    }

    @Override
    public EditText getEditText() {
        // Throws before init or any focus change, since currentInput is still null.
        return currentInput.editText;
    }

    @Override
    public SoftKeyboardListenedRelativeLayout getKeyboardListenedLayout() {
        return keyboardLayout;
    }

    @Override
    public View getExtraSwitcher() {
        return cameraView;
    }

    @Override
    public View getExtraView() {
        return extraView;
    }



    public void setImages(List<String> images) {
        // The adapter's setImages does not notify its listener, so the indicators are refreshed
        // here before switching back to the keyboard.
        imageAdapter.setImages(images);
        updateImageVisibility();
        updateCount();
        updateTip();
        inputController.switchToKeyboard();
    }

    public List<String> getSelectedImages() {
        // This is a read-only view of the adapter's list, so it reflects later deletions.
        return imageAdapter.getSelectedImages();
    }

    /**
     * onImagesSelected receives the current selection whenever adding images is requested.
     * loadImage fills each image cell.
     */
    public interface SelectionListener {
        void onImagesSelected(List<String> selected);

        void loadImage(ImageView imageView, String path);
    }


}
