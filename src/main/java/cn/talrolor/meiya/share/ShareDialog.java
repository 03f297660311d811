/*
 * Shows a bottom-anchored share menu with four share targets plus favorite, copy-link, report and
 * close actions. The share type decides which extra actions are allowed, the owner flag narrows
 * report and copy further, and the favorited flag picks the favorite button's icon and label.
 * Every action except close notifies the ShareMenuListener and then dismisses the dialog. Views
 * exist only after onCreate, so setters called before the first show just store state that
 * onCreate applies later.
 */
package cn.talrolor.meiya.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.talrolor.meiya.R;

public class ShareDialog extends Dialog {

	private LinearLayout contentLayout;
	private View shareRow;
	private View otherRow;
	private View wechatSessionView;
	private View wechatTimelineView;
	private View weiboView;
	private View qzoneView;
	private Button favoriteButton;
	private View copyLinkView;
	private View closeView;
	private Button reportButton;
	private boolean showReport = false;
	private boolean showFavorite = false;
	private boolean showCopy = false;
	private Context context;
	private ShareMenuListener listener;
	private int shareType;
	private boolean owner;
	private boolean favorited;

	/**
	 * The context is cast to Activity in initWindow, so it must be an Activity.
	 */
	public ShareDialog(Context context, int shareType, boolean owner, ShareMenuListener listener) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.shareType = shareType;
		this.listener = listener;
		this.owner = owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. applyShareType must set the flags before bindViews applies them, and
		// initWindow must inflate contentLayout before bindViews looks views up in it.
		super.onCreate(savedInstanceState);
		applyShareType();
		initWindow();
		bindViews();
	}

	private void initWindow() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.short_share_menu, null);
		// The full display width is used both as the x offset and as the layout's minimum width,
		// so the menu spans the screen.
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.x = screenWidth;
		lp.y = 0;
		// 窗体最小宽度

		contentLayout.setMinimumWidth(screenWidth);
		// 将属性设置给窗体
		onWindowAttributesChanged(lp);
		// 设置键盘模式：调整大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 设置点击外围不消失
		setCanceledOnTouchOutside(false);
		// 设置可以按返回键取消
		setCancelable(true);
		// 设置点击外围解散
		setCanceledOnTouchOutside(true);
		// Of the two setCanceledOnTouchOutside calls above, the later true takes effect, so a tap
		// outside dismisses the dialog.
		setContentView(contentLayout);
	}

	private void bindViews() {
		// The layout must contain every id looked up here, because bindListeners attaches a
		// listener to each view without null checks.
		wechatSessionView = contentLayout.findViewById(R.id.share_wechat_session);
		wechatTimelineView = contentLayout.findViewById(R.id.share_wechat_timeline);
		weiboView = contentLayout.findViewById(R.id.share_weibo);
		qzoneView = contentLayout.findViewById(R.id.share_qzone);
		favoriteButton = (Button) contentLayout.findViewById(R.id.favorite);
		copyLinkView = contentLayout.findViewById(R.id.copy_link);
		closeView = contentLayout.findViewById(R.id.close);
		reportButton = (Button) contentLayout.findViewById(R.id.report);
		shareRow = contentLayout.findViewById(R.id.share_row);
		otherRow = contentLayout.findViewById(R.id.other_row);
		// Applies the favorite state that was stored before the views existed, for example by
		// setFavorited before the first show.
		refreshFavorite(favorited);
		updateButtonVisibility();
		bindListeners();
	}

	private void applyShareType() {
		// Maps the share type to the allowed extras: 0 allows favorite and copy, 1 report only, 2
		// all three and 3 none. Any other value leaves all three false.
		if(shareType==0){
			showReport = false;
			showFavorite = true;
			showCopy = true;
		}else if(shareType==2){
			showReport = true;
			showFavorite = true;
			showCopy = true;
		}else if(shareType==1){
			showReport = true;
			showFavorite = false;
			showCopy = false;
		}else if(shareType==3){
			showReport = false;
			showFavorite = false;
			showCopy = false;
		}
	}

	/**
	 * gone ends true only when report is hidden and neither favorite nor copy is visible. A hidden
	 * report sets it true, each visible button resets it to false, and each hidden one keeps its
	 * value. For example, type 3 gives true and both rows are hidden. Type 2 with owner true shows
	 * report and favorite but hides copy, so gone stays false.
	 */
	private void updateButtonVisibility() {
		boolean gone = false;
		if (reportButton != null) {
			// Report needs both the type's permission and owner true, while copy link below needs
			// owner false.
			if (showReport&&owner) {
				reportButton.setVisibility(View.VISIBLE);
				gone = false;
			} else {
				reportButton.setVisibility(View.GONE);
				gone = true;
			}
		}
		if (favoriteButton != null) {
			if (showFavorite) {
				favoriteButton.setVisibility(View.VISIBLE);
				gone = false;
			} else {
				favoriteButton.setVisibility(View.GONE);
				gone = gone ? gone : false;
			}
		}
		if (copyLinkView != null) {
			if (showCopy&&!owner) {
				copyLinkView.setVisibility(View.VISIBLE);
				gone = false;
			} else {
				copyLinkView.setVisibility(View.GONE);
				gone = gone ? gone : false;
			}
		}
		if (gone) {
			if (shareRow != null) {
				shareRow.setVisibility(View.GONE);
			}
			if (otherRow != null) {
				otherRow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only stores the flag; the button changes on the next show, which calls refreshFavorite.
	 */
	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	/**
	 * Before onCreate the view fields are null, so this only records the flag for bindViews to
	 * use. After onCreate it reapplies visibility at once.
	 */
	public void setOwner(boolean owner) {
		this.owner = owner;
		updateButtonVisibility();
	}

	
	private void refreshFavorite(boolean favorited) {
		setFavoriteState(favorited, favoriteButton);
	}

	/**
	 * Returns without effect while the button is null. Otherwise it sets the filled star with 已收藏
	 * or the outline star with 收藏 as the top drawable.
	 */
	public void setFavoriteState(boolean favorited, Button favoriteButton) {
		if(favoriteButton==null){
			return;
		}
		if (favorited) {
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.star_share_menu,
					0, 0);
			favoriteButton.setText("已收藏");
		} else {
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.star_outline_share_menu, 0, 0);
			favoriteButton.setText("收藏");
		}
	}

	@Override
	public void show() {
		// On the first show the button is still null here, so this call does nothing. The state is
		// then applied by bindViews when super.show runs onCreate.
		refreshFavorite(favorited);
		super.show();
	}

	private void bindListeners() {
		// Each action calls the listener if one is set and then dismisses, so the dialog closes
		// even without a listener.
		wechatSessionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWechatSession();
				}
				dismiss();
			}
		});
		wechatTimelineView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWechatTimeline();
				}
				dismiss();
			}
		});
		weiboView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWeibo();
				}
				dismiss();
			}
		});
		qzoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQzone();
				}
				dismiss();
			}
		});
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFavorite();
				}
				dismiss();
			}
		});
		copyLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCopyLink();
				}
				dismiss();
			}
		});
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReport();
				}
				dismiss();
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only dismisses and never notifies the listener.
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}

	public interface ShareMenuListener {
		public void onWechatSession();

		public void onWechatTimeline();

		public void onWeibo();

		public void onQzone();

		public void onCopyLink();

		public void onFavorite();

		public void onReport();

	}

}
