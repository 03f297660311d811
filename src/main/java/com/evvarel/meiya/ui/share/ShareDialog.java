/*
 * Shows a share sheet anchored to the bottom of the screen at full width, whose optional buttons
 * depend on a mode number and on whether the viewer owns the content. onCreate turns the mode into
 * display flags and picks a layout by the snapshot flag. It then finds the views, sets their
 * visibility and gives each button a click listener. Favourite state and author name are stored by
 * setters and applied when show() runs, while setIsUserSelf reapplies visibility at once.
 */
package com.evvarel.meiya.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.utils.StringUtils;

public class ShareDialog extends Dialog {

    /**
     * Must be an Activity, because initDialog casts it to read the screen width.
     */
    private Context mContext;
    private LinearLayout mContentView;

    private View btnShareWechatMoment;
    private View btnShareWechat;
    private View btnShareSinaWeibo;
    private View btnShareQZone;
    private Button btnCopyLink;
    private View btnReport;
    private View btnCancel;
    private Button btnDelete;
    private Button btnSnapshotTimeLine;
    private Button btnSnapshotWechat;
    private Button btnFavorite;
    private TextView tvShowAuthor;
    private int mMode;
    private boolean mIsUserSelf;
    private boolean mIsDisplayDeleteBtn = false;
    private boolean mIsDisplayFavouriteBtn = false;
    private boolean mIsDisplayReportBtn = false;
    private boolean mIsDisplaySnapShotBtn = false;
    private boolean mIsFavourite;

    private String authorName;
    ShareMenuListener mListener;

    public interface ShareMenuListener {
        public void clickShareWechatMoment();

        public void clickShareWechat();

        public void clickShareSinaWeibo();

        public void clickShareQZone();

        public void clickCopyLink();

        public void clickFavourite();

        public void clickReport();

        public void clickDelete();

        public void clickSnapShotTimeLine();

        public void clickSnapShotWechat();
    }

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int mode, boolean isUserSelf, ShareMenuListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mMode = mode;
        this.mListener = listener;
        this.mIsUserSelf = isUserSelf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData sets the snapshot flag that initDialog uses to choose the
        // layout, and initUI looks views up in the content view that initDialog inflates.
        initData();
        initDialog();
        initUI();
    }

    private void initDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Mode 3 is the only mode that sets this flag, so every other mode gets the layout without
        // snapshot buttons.
        if (mIsDisplaySnapShotBtn) {
            mContentView = (LinearLayout) inflater.inflate(R.layout.dialog_share, null);
        } else {
            mContentView = (LinearLayout) inflater.inflate(R.layout.dialog_share_no_snapshot, null);

        }

        // Anchoring to the bottom-left and giving the content the full screen width makes the
        // sheet span the bottom edge.
        int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = screenWidth;
        lp.y = 0;
        mContentView.setMinimumWidth(screenWidth);
        onWindowAttributesChanged(lp);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The later call wins, so a tap outside the sheet dismisses it, and back dismisses it too.
        setCanceledOnTouchOutside(true);
        setContentView(mContentView);

    }

    private void initUI() {
        btnShareWechatMoment = mContentView.findViewById(R.id.btnShareWechatMoment);
        btnShareWechat = mContentView.findViewById(R.id.btnShareWechat);
        btnShareSinaWeibo = mContentView.findViewById(R.id.btnShareSinaWeibo);
        btnShareQZone = mContentView.findViewById(R.id.btnShareQZone);
        btnCopyLink = (Button) mContentView.findViewById(R.id.btnCopyLink);
        btnReport = mContentView.findViewById(R.id.report);
        btnCancel = mContentView.findViewById(R.id.btnShareCancel);
        btnDelete = (Button) mContentView.findViewById(R.id.delete);

        btnSnapshotTimeLine = (Button) mContentView.findViewById(R.id.snapshotTimeLine);
        btnSnapshotWechat = (Button) mContentView.findViewById(R.id.snapshotWechat);
        btnFavorite = (Button) mContentView.findViewById(R.id.btnFavorite);
        tvShowAuthor = (TextView) mContentView.findViewById(R.id.tvShowAuthor);
        // Needed on the first show: show() updates the favourite button before super.show(), and
        // super.show() is what runs onCreate, so at that point the button is still null.
        updateFavouriteBtn(mIsFavourite);

        // Visibility is set only after every view is found; its null checks skip any view the
        // layout lacks.
        setBtnDisplay();

        // Runs last and, unlike setBtnDisplay, checks no view for null, so each id looked up above
        // must exist in the inflated layout.
        setListener();
    }

    private void initData() {

        // Decide which optional buttons are shown for the given mode
        if (mMode == 0) {
            // Mode 0 shows report only, and only to a non-owner, because setBtnDisplay also
            // requires that.
            mIsDisplayDeleteBtn = false;
            mIsDisplayFavouriteBtn = false;
            mIsDisplayReportBtn = true;
        } else if (mMode == 1 || mMode == 3) {
            // Modes 1 and 3 show delete (owner only) and report (non-owner only); mode 1 adds
            // favourite, and mode 3 swaps it for the two snapshot buttons.
            mIsDisplayDeleteBtn = true;
            mIsDisplayFavouriteBtn = true;
            mIsDisplayReportBtn = true;

            if (mMode == 3) {
                mIsDisplayFavouriteBtn = false;
                mIsDisplaySnapShotBtn = true;
            }
        } else if (mMode == 2) {
            // Modes 2 and 4 hide every optional button, and so does any unlisted mode, because all
            // flags start false.
            mIsDisplayDeleteBtn = false;
            mIsDisplayFavouriteBtn = false;
            mIsDisplayReportBtn = false;
        } else if (mMode == 5) {
            // Mode 5 shows favourite only, whoever the viewer is.
            mIsDisplayDeleteBtn = false;
            mIsDisplayFavouriteBtn = true;
            mIsDisplayReportBtn = false;
        } else if (mMode == 4) {
            mIsDisplayDeleteBtn = false;
            mIsDisplayFavouriteBtn = false;
            mIsDisplayReportBtn = false;
        }
    }

    /**
     * Combines the mode flags with the owner flag: delete needs the owner, report needs a
     * non-owner, and favourite and snapshot follow their flags alone. For example, mode 1 with an
     * owner shows delete and favourite and hides report. The null checks let it run before
     * onCreate, when no view exists yet.
     */
    private void setBtnDisplay() {

        if (btnDelete != null) {
            if (mIsDisplayDeleteBtn && mIsUserSelf) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        if (btnFavorite != null) {
            if (mIsDisplayFavouriteBtn) {
                btnFavorite.setVisibility(View.VISIBLE);
            } else {
                btnFavorite.setVisibility(View.GONE);
            }
        }

        if (btnReport != null) {
            if (mIsDisplayReportBtn && mIsUserSelf == false) {
                btnReport.setVisibility(View.VISIBLE);
            } else {
                btnReport.setVisibility(View.GONE);
            }
        }

        if (btnSnapshotTimeLine != null && btnSnapshotWechat != null) {
            if (mIsDisplaySnapShotBtn) {
                btnSnapshotTimeLine.setVisibility(View.VISIBLE);
                btnSnapshotWechat.setVisibility(View.VISIBLE);
            } else {
                btnSnapshotTimeLine.setVisibility(View.GONE);
                btnSnapshotWechat.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only stores the state; the button changes on the next show(), through updateViewBeforeShow.
     */
    public void setIsFavourite(boolean isFavourite) {
        mIsFavourite = isFavourite;
    }

    /**
     * Reapplies visibility right away on a created dialog; before onCreate only the flag is
     * stored, and initUI applies it later.
     */
    public void setIsUserSelf(boolean isUserSelf) {
        mIsUserSelf = isUserSelf;
        setBtnDisplay();
    }

    /**
     * Hides the button only until setBtnDisplay runs again, for example through setIsUserSelf,
     * which shows it again when the mode's favourite flag is set.
     */
    public void setBtnFavouriteHide() {
        if (btnFavorite != null) {
            btnFavorite.setVisibility(View.GONE);
        }
    }

    public void setAuthorName(String name) {
        this.authorName = name;
    }

    public void updateAuthor() {
        if (tvShowAuthor != null) {
            if (StringUtils.isEmpty(authorName)) {
                tvShowAuthor.setVisibility(View.GONE);
            } else {
                tvShowAuthor.setVisibility(View.VISIBLE);
                tvShowAuthor.setText(mContext.getString(R.string.copyright_author, authorName));
            }
        }
    }

    private void updateFavouriteBtn(boolean isFavourite) {
        updateFavouriteBtn(isFavourite, btnFavorite);

    }

    /**
     * Puts the filled or empty favourite icon above the text and sets the matching label; a null
     * button is ignored.
     */
    public void updateFavouriteBtn(boolean isFavourite, Button btn) {

        if (btn != null) {
            if (isFavourite) {
                btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_favourite_completed,
                        0, 0);
                btn.setText("已收藏");
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_favourite, 0, 0);
                btn.setText("收藏");
            }
        }
    }

    @Override
    public void show() {
        // On later shows this refreshes the favourite button before display; on the first show the
        // button does not exist yet and initUI handles it.
        updateViewBeforeShow();
        super.show();
        // Must follow super.show(), since the first call there runs onCreate, which finds the
        // author view.
        updateAuthor();
    }

    private void updateViewBeforeShow() {
        updateFavouriteBtn(mIsFavourite);
    }

    private void setListener() {
        btnShareWechatMoment.setOnClickListener(new WechatMomentShareListener(this));

        btnShareWechat.setOnClickListener(new WechatShareListener(this));

        btnShareSinaWeibo.setOnClickListener(new SinaWeiboShareListener(this));

        btnShareQZone.setOnClickListener(new QZoneShareListener(this));

        btnCopyLink.setOnClickListener(new CopyLinkListener(this));

        btnReport.setOnClickListener(new ReportClickListener(this));

        btnDelete.setOnClickListener(new DeleteClickListener(this));

        btnCancel.setOnClickListener(new CancelClickListener(this));

        btnSnapshotTimeLine.setOnClickListener(new SnapshotTimeLineListener(this));

        btnSnapshotWechat.setOnClickListener(new SnapshotWechatListener(this));

        btnFavorite.setOnClickListener(new FavouriteClickListener(this));

    }
}
