/*
 * Builds a reply input bar from the reply_input_face layout. It holds an emoji-capable edit text,
 * a send button, a face toggle (an icon or a checkbox, chosen by setFaceIconMode) and a photo
 * button, with one ViewPager that shows either emoji pages or a photo grid page. Clicks, touches
 * and focus changes pass through checkLogin before acting, then switch between the soft keyboard
 * and the pager. Picked photos come back through handleActivityResult: with maxPhotoCount 1 a
 * single path is kept in onlyImageUrl, otherwise paths fill an AddPhotoAdapter grid with a
 * trailing add tile. Sending validates the text and hands it to the OnInputChangeListener.
 */
package cn.talrolor.meiya.aa.widget;

import com.evvarel.meiya.view.SqureImageView;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.EmojiconHandler;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.dialog.BottomSheetDialog;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.selector.ImageSelector;
import cn.talrolor.meiya.posts.AddPhotoAdapter;
import cn.talrolor.meiya.posts.ViewPagerAdapter;
import cn.talrolor.meiya.user.account.LoginDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情输入框（带文本编辑框&笑脸按钮）
 **/
public class EmojInputLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private EmojiconEditText editText;
    private ImageButton sendButton;
    private TextView tipText;

    private View rootView;
    private ViewPager emojiPager;
    private ImageView faceToggleIcon;
    private OnInputChangeListener inputChangeListener;

    /**
     * A value of 1 selects single-image mode, where the picked image replaces the photo icon; any
     * larger value selects the grid mode with an add tile.
     */
    private int maxPhotoCount = 1;
    private ImageView takePhotoIcon;
    private LoginDialog loginDialog;
    /**
     * When true (the default) the activity window is switched between pan and resize modes and the
     * pager is shown or hidden at once; when false the pager enters through an animation and is
     * hidden after a short delay.
     */
    private boolean softShowMode = true;
    /**
     * Set on every press of the face icon, even when the login check fails; only setBtnFaceIsClick
     * clears it.
     */
    private boolean faceButtonClicked = false;
    private CheckBox faceCheckBox;

    public interface OnInputChangeListener {
        void onInputChanged(String content);
    }

    public interface LoginCheckHandler {
        boolean check();
    }

    public interface OnNoImageCallBack {
        void onNoImage();
    }

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().considerExifParams(true).build();

    /**
     * Null until a photo is picked and "" after clearPhotos; TextUtils.isEmpty treats both as no
     * image.
     */
    private String onlyImageUrl;

    public EmojInputLayout(Context context) {
        super(context);
        init();
    }

    public EmojInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public EmojInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public EmojInputLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // The context is cast to Activity here and in the pan/resize calls, so the layout must be
        // created with an Activity context or construction throws ClassCastException.
        imageSelector = new ImageSelector((Activity) getContext());
        // Inflated without a parent; onAttachedToWindow later adds it as this layout's child.
        rootView = inflate(getContext(), R.layout.reply_input_face, null);
        loginDialog = new LoginDialog(getContext());
        editText = (EmojiconEditText) rootView.findViewById(R.id.chat_edittext);
        emojiPager = (ViewPager) rootView.findViewById(R.id.emoji_pager);
        faceToggleIcon = (ImageView) rootView.findViewById(R.id.btn_face);
        sendButton = (ImageButton) rootView.findViewById(R.id.btn_send);
        takePhotoIcon = (ImageView) rootView.findViewById(R.id.btn_take_photo);
        tipText = (TextView) rootView.findViewById(R.id.btn_tip_text);
        takePhotoIcon.setOnClickListener(this);
        faceToggleIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(true);
        editText.setOnClickListener(this);
        editText.setOnTouchListener(this);
        tipText.setOnClickListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus in soft mode with a logged-in user toggles the keyboard and closes
                // the pager; in every other case the keyboard is shown directly. Losing focus
                // hides it.
                if (hasFocus) {
                    if (softShowMode && AppHelper.isLoggedIn()) {
                        ViewUtil.toggleSoftInput();
                        hideEmojiPager();
                    } else {
                        ViewUtil.showSoftInput(editText);
                    }
                } else {
                    ViewUtil.hideSoftInput(editText);
                }
            }
        });
        // initPhotoViews passes noImageCallBack, which is already set because field initializers
        // run before the constructor body that calls init.
        initPhotoViews();
        initCheckBox();
    }

    /**
     * Builds a fresh AddPhotoAdapter and a one-page ViewPagerAdapter holding the photo layout.
     * onPhotoButtonClick calls it again when the adapter is empty, which replaces both. The pager
     * adapter reaches emojiPager only in showPhotoGrid.
     */
    public void initPhotoViews() {
        photoAdapter = new AddPhotoAdapter(getContext(), noImageCallBack);
        pageViews = new ArrayList<>();
        View photoLayout = LayoutInflater.from(getContext()).inflate(R.layout.pagers_add_phots, null);
        photoGrid = (GridView) photoLayout.findViewById(R.id.photo_grid);
        addPhotoButton = (SqureImageView) photoLayout.findViewById(R.id.add_photo_button);
        addPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSelector();
            }
        });
        // A transparent selector removes the default highlight on grid item presses.
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
        pageViews.add(photoLayout);
        pagerAdapter = new ViewPagerAdapter(pageViews);
    }

    /**
     * Handed to AddPhotoAdapter; when invoked it falls back to the add button through
     * showEmptyPhoto.
     */
    OnNoImageCallBack noImageCallBack = new OnNoImageCallBack() {
        @Override
        public void onNoImage() {
            showEmptyPhoto();
        }
    };

    void openImageSelector() {
        // Passes the paths already in the grid along with the photo limit.
        imageSelector.select(maxPhotoCount, getToPublishSelectedImagePaths(), -1);
    }

    @Override
    protected void onAttachedToWindow() {
        // addView throws if the child already has a parent, so this check keeps a second attach
        // from adding rootView again; the first attach adds it at full width.
        if (rootView.getParent() == null) {
            addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An IllegalArgumentException raised while detaching is caught and dropped, so it does not
        // reach the caller.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_edittext:
                hideEmojiPager();
                break;
            case R.id.btn_face:
                if (checkLogin()) {
                    // When the pager is hidden it is opened over a closed keyboard, with pan mode
                    // set first in soft mode. When it is open, it is closed and the keyboard
                    // toggled back only if the photo grid is not showing, so a press while photos
                    // are up leaves them in place.
                    if (emojiPager.getVisibility() == View.GONE) {
                        if (softShowMode)
                            ViewUtil.setPanMode((Activity) getContext());
                        ViewUtil.hideSoftInput(editText);
                        emojiPager.setVisibility(View.VISIBLE);
                    } else {
                        if (!photoGrid.isShown()) {
                            ViewUtil.toggleSoftInput();
                            emojiPager.setVisibility(View.GONE);
                        }
                    }
                    // The emoji pages are rebuilt after either branch on each press; the checked
                    // UnsupportedEncodingException is only printed.
                    try {
                        EmojiHelper.setupEmojiPager(getContext(), editText, emojiPager);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Recorded outside the login check, so a press by a logged-out user also counts.
                faceButtonClicked = true;
                break;
            case R.id.btn_send:
                if (checkLogin()) {
                    String s = editText.getText().toString();
                    SpannableString spannableString = new SpannableString(s);
                    EmojiconHandler.addEmojis(getContext(), spannableString);
                    // Checks run in order on the raw string length: under 2 chars, then emoji-only
                    // text, then over 240 chars. For example, "hi" passes the length checks, and a
                    // 241-char text is rejected only after the emoji check.
                    if (s.length() < 2) {
                        ToastUtil.showToastNow("正文不能少于2个字");
                    } else if (!EmojiconHandler.hasNonEmojiText()) {
                        ToastUtil.showToastNow("不能全是表情哦");
                    } else if (s.length() > 240) {
                        ToastUtil.showToastNow("正文不能大于240个字");
                    } else {
                        // The text is not cleared here; the listener receives it and the pager
                        // closes.
                        if (inputChangeListener != null) {
                            String content = editText.getText().toString();
                            inputChangeListener.onInputChanged(content);
                        }

                        emojiPager.setVisibility(GONE);
                    }
                }

                break;
            case R.id.btn_take_photo:
                onPhotoButtonClick();
                break;
            // The tip text dismisses the whole bar through resetInput.
            case R.id.btn_tip_text:
                resetInput();
                break;
        }
    }

    public void showTipText() {
        tipText.setVisibility(View.VISIBLE);
    }

    public void hideEmojiPager() {
        if (emojiPager != null)
            emojiPager.setVisibility(View.GONE);
    }

    public void setInputHint(String inputHint) {
        if (editText != null)
            editText.setHint(inputHint);
    }

    public void setInputText(String text) {
        if (editText != null)
            editText.setText(text);
    }

    public OnInputChangeListener getInputChangeListener() {
        return inputChangeListener;
    }

    public void setInputChangeListener(OnInputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }


    public EditText getEditText() {
        return editText;
    }

    private ViewPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    private AddPhotoAdapter photoAdapter;
    private BadgeView badgeView;
    private GridView photoGrid;
    private SqureImageView addPhotoButton;
    ImageSelector imageSelector;

    /**
     * Collects item paths from the adapter, skipping the add placeholder; an empty adapter gives
     * an empty list, never null.
     */
    public ArrayList<String> getToPublishSelectedImagePaths() {
        ArrayList<String> paths;
        if (photoAdapter.isEmpty()) {
            paths = new ArrayList<>();
        } else {
            List<LabelImage> items = photoAdapter.getItems();
            paths = new ArrayList<>();
            for (LabelImage item : items) {
                if (!item.isAddImage()) {
                    paths.add(item.path);
                }
            }
        }
        return paths;
    }

    /**
     * Wraps each path as an Image whose url is the local path, keeping the same order.
     */
    public ArrayList<Image> getToPublishSelectedImages() {
        ArrayList<String> paths = getToPublishSelectedImagePaths();
        ArrayList<Image> images = new ArrayList<>();
        for (String p : paths) {
            Image i = new Image();
            i.url = p;
            images.add(i);
        }
        return images;
    }


    /**
     * Returns true for any image-selector request, including a cancelled one, and false for other
     * request codes so the caller can route them elsewhere.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (imageSelector.isSelectRequest(requestCode)) {
            if (resultCode != Activity.RESULT_OK) {
                return true;
            }
            if (maxPhotoCount == 1) {
                setOnlyImage("file://" + imageSelector.getFirstImage(data));
                return true;
            }
            ArrayList<String> paths = imageSelector.getSelectedImages(data);
            ArrayList<LabelImage> items = new ArrayList<>();
            for (String p : paths) {
                LabelImage item = new LabelImage();
                item.path = p;
                items.add(item);
            }
            // An add tile is appended only while below the limit. With maxPhotoCount 9 and 3 picks
            // the grid holds 4 items; with 9 picks it holds 9 and no add tile.
            if (items.size() < maxPhotoCount) {
                items.add(photoAdapter.createAddImage());
            }
            photoAdapter.setItems(items);
            photoAdapter.notifyDataSetChanged();
            // The grid is shown first. showEmptyPhoto then reverts to the add button when the
            // adapter count is 1, as when nothing was picked and only the add tile remains.
            showPhotoGrid();
            showEmptyPhoto();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the tile whose thumbnail is tagged "add" reacts; taps on photo tiles do nothing
        // here.
        String tag = (String) view.findViewById(R.id.thumbnail).getTag();
        if ("add".equals(tag)) {
            openImageSelector();
        }
    }

    public void setTakePhotoVisible(boolean visible) {
        if (visible) {
            takePhotoIcon.setVisibility(VISIBLE);
        } else {
            takePhotoIcon.setVisibility(GONE);
        }
    }


    public void setOnInputChangeListener(OnInputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    public void setFocus(boolean b) {
        if (editText != null) {
            if (b) {
                editText.requestFocus();
            } else {
                editText.clearFocus();
            }
        }
    }

    /**
     * Hides the keyboard and then this whole layout, not only the pager.
     */
    public void resetInput() {
        hideKeyboard();
        hidePanel();
    }

    /**
     * Sets this view itself to GONE; showInput brings it back.
     */
    public void hidePanel() {
        hideEmojiPager();
        setVisibility(GONE);
    }


    public void hideKeyboard() {
        if (editText != null)
            ViewUtil.hideSoftInput(editText);
    }

    public void hideFaceOnTouch() {
        hideFacePanel();
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    /**
     * Stores the path for getOnlyImg and shows it as a thumbnail in place of the photo icon.
     */
    public void setOnlyImage(String path) {
        onlyImageUrl = path;
        ImageLoadManager.getInstance().displayThumbnail(path, takePhotoIcon);
    }

    public String getOnlyImg() {
        return onlyImageUrl;
    }

    /**
     * Offered when a single image is already set: pick a new one or clear the current one.
     */
    void showPhotoOptions() {
        new BottomSheetDialog(getContext())
                .addPrimaryItem("选择照片", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageSelector.selectSingle();
                    }
                })
                .addPrimaryItem("清除照片", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearPhotos();
                    }
                })
                .addSecondaryItem("取消", null)
                .showSheet();
    }

    /**
     * Restores the default icon and sets onlyImageUrl to "", so the next photo press opens the
     * picker directly.
     */
    public void clearPhotos() {
        ImageLoadManager.getInstance().showResource(R.drawable.ic_reply_pic, takePhotoIcon);
        onlyImageUrl = "";
    }

    /**
     * Visibility is restored only when the edit text exists.
     */
    public void showInput() {
        if (editText != null)
            setVisibility(VISIBLE);
    }

    public void setInputVisibility(int visibility) {
        editText.setVisibility(visibility);
        sendButton.setVisibility(visibility);
    }

    /**
     * Only the reference changes; the listeners attached in init stay on the view found in the
     * layout.
     */
    public void setEditText(EmojiconEditText editText) {
        this.editText = editText;
    }

    /**
     * A count of 1 is taken as only the add tile being left, so the grid is swapped for the single
     * add button.
     */
    public void showEmptyPhoto() {
        if (photoAdapter.getCount() == 1) {
            addPhotoButton.setVisibility(VISIBLE);
            photoGrid.setVisibility(GONE);
        }
    }

    /**
     * Puts the photo page into emojiPager by setting pagerAdapter on it, which replaces its
     * current adapter. The pager becomes visible, with the grid in place of the add button.
     */
    public void showPhotoGrid() {
        if (photoGrid.getVisibility() == GONE) {
            photoGrid.setVisibility(VISIBLE);
        }
        if (addPhotoButton.getVisibility() == VISIBLE) {
            addPhotoButton.setVisibility(GONE);
        }

        emojiPager.setVisibility(VISIBLE);
        emojiPager.setAdapter(pagerAdapter);
    }

    public void setPagerVisibility(int visibility) {
        emojiPager.setVisibility(visibility);
    }

    /**
     * Counts selected paths, excluding the add tile.
     */
    public int getCountImages() {
        return getToPublishSelectedImagePaths().size();
    }


    /**
     * 当表情图标显示选择框时，返回选择框是否勾选
     * 当表情图标显示为表情图标时，返回表情框是否显示
     */
    public boolean isFacePanelShown() {
        // In checkbox mode the answer comes from the checkbox, which can differ from the pager's
        // actual visibility while a delayed hide is pending.
        if (faceIconMode) {
            return faceCheckBox.isChecked();
        } else {
            return emojiPager.getVisibility() == VISIBLE;
        }
    }

    /**
     * The default handler asks the AccountManager instance fetched when the layout is built, and
     * opens a login dialog when nobody is logged in.
     */
    private LoginCheckHandler loginCheckHandler = new LoginCheckHandler() {
        AccountManager accountManager = AccountManager.getDefaultInstance();

        @Override
        public boolean check() {
            if (!accountManager.isLoggedIn()) {
                new LoginDialog(getContext()).show();
                return false;
            }
            return true;
        }
    };

    public void setLoginCheckHandler(LoginCheckHandler handler) {
        loginCheckHandler = handler;
    }

    /**
     * With no handler, every action behind the login check is refused.
     */
    boolean checkLogin() {
        if (loginCheckHandler == null) {
            return false;
        }
        return loginCheckHandler.check();
    }

    // 检查登录后，相册选择或清除照片
    private void onPhotoButtonClick() {
        if (checkLogin()) {
            // In single mode, an existing image opens the choose/clear sheet and no image opens
            // the single picker.
            if (maxPhotoCount == 1) {
                if (!TextUtils.isEmpty(onlyImageUrl)) {
                    showPhotoOptions();
                } else {
                    imageSelector.selectSingle();
                }
            } else {
                // In grid mode an empty adapter is rebuilt first; a count of 1, meaning only the
                // add tile, opens the multi picker.
                if (photoAdapter.isEmpty()) {
                    initPhotoViews();
                }
                if (photoAdapter.getCount() == 1) {
                    imageSelector.selectMax(maxPhotoCount);
                } else {
                    // With the pager open, the keyboard comes back, the pager closes and the badge
                    // shows the photo count; otherwise the keyboard closes, the grid opens and the
                    // badge is hidden while the photos are visible.
                    if (isFacePanelShown()) {
                        ViewUtil.toggleSoftInput();
                        setPagerVisibility(View.GONE);
                        updateBadge();
                    } else {
                        ViewUtil.hideSoftInput(editText);
                        showPhotoGrid();
                        badgeView.hide();
                    }
                }
            }
        }
    }

    /**
     * Does nothing until initBadge has created the badge. For example, 3 photos show "3" and none
     * hides it.
     */
    public void updateBadge() {
        if (badgeView == null) {
            return;
        }
        int count = photoAdapter.getPhotoCount();
        if (count == 0) {
            badgeView.hide();
        } else {
            badgeView.setText(count + "");
            badgeView.show();
        }
    }

    /**
     * Attaches a small red badge to the top right of the photo icon; updateBadge needs this call
     * first to have any effect.
     */
    public void initBadge() {
        badgeView = new BadgeView(getContext(), takePhotoIcon);
        badgeView.setTextSize(8);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeMargin(4, 4);
        badgeView.setBadgeBackgroundColor(Color.RED);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch-down a logged-in user gets resize mode (in soft mode) and the face panel
        // closes, and returning false lets the edit text handle the touch. For a logged-out user
        // the down event is consumed, so the edit text does not react.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (checkLogin()) {
                if (softShowMode)
                    ViewUtil.setResizeMode((Activity) getContext());
                hideFaceOnTouch();
            } else {
                return true;
            }
        }
        return false;
    }

    public void setSoftShowMode(boolean softShowMode) {
        this.softShowMode = softShowMode;
    }

    /**
     * In face-icon mode the checkbox replaces the face icon, and isFacePanelShown reads the
     * checkbox instead of the pager.
     */
    public void setFaceIconMode(boolean faceIconMode) {
        this.faceIconMode = faceIconMode;
        updateFaceIconVisibility();
    }

    private void updateFaceIconVisibility() {
        if (faceCheckBox == null || faceToggleIcon == null) {
            return;
        }
        if (faceIconMode) {
            faceCheckBox.setVisibility(VISIBLE);
            faceToggleIcon.setVisibility(GONE);
        } else {
            faceCheckBox.setVisibility(GONE);
            faceToggleIcon.setVisibility(VISIBLE);
        }
    }


    /************** 表情输入 **************/
    private boolean faceIconMode          = false;


    /**
     * 初始化表情选择框
     */
    private void initCheckBox() {
        faceCheckBox = (CheckBox) rootView.findViewById(R.id.btn_face_check);
        faceCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFaceCheckChanged();
            }
        });
    }

    /**
     * 表情选择框被点击时，打开或关闭表情输入框
     */
    private void onFaceCheckChanged() {
        // A logged-out press reverts the box, since CompoundButton has already toggled it before
        // the click listener runs.
        if (!checkLogin()) {
            faceCheckBox.setChecked(false);
            return;
        }
        // Checked opens the pager over a closed keyboard, with pan mode first in soft mode;
        // unchecked brings the keyboard back and closes the pager. The emoji pages are rebuilt
        // either way.
        if (faceCheckBox.isChecked()) {
            if (softShowMode)
                ViewUtil.setPanMode((Activity) getContext());
            ViewUtil.hideSoftInput(editText);
            showFacePanel();
        } else {
            ViewUtil.toggleSoftInput();
            hideFacePanel();
        }
        try {
            EmojiHelper.setupEmojiPager(getContext(), editText, emojiPager);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void uncheckFaceBox() {
        faceCheckBox.setChecked(false);
    }

    /**
     * 隐藏表情输入框
     */
    private void hideFacePanel() {
        // Soft mode hides the pager at once. Otherwise the checkbox is unchecked first and the
        // pager is hidden 50 ms later on the calling thread's Looper.
        if (softShowMode && emojiPager != null) {
            emojiPager.setVisibility(GONE);
        } else {
            if (faceIconMode) {
                faceCheckBox.setChecked(false);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    emojiPager.setVisibility(View.GONE);
                }
            }, 50);
        }
    }

    /**
     * 显示表情输入框
     */
    private void showFacePanel() {
        // Soft mode shows the pager at once; otherwise it appears through the emoji_enter
        // animation.
        if (softShowMode) {
            emojiPager.setVisibility(View.VISIBLE);
        } else {
            showFacePanelAnimated();
        }
    }

    private void showFacePanelAnimated() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.emoji_enter);
        emojiPager.startAnimation(anim);
        // The pager becomes visible when the animation starts; the other callbacks are empty.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                emojiPager.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Reports whether the face icon was pressed since the flag was last reset.
     */
    public boolean isBtnFaceClicked() {
        return faceButtonClicked;
    }

    public void setBtnFaceIsClick(boolean faceButtonClicked) {
        this.faceButtonClicked = faceButtonClicked;
    }
}
