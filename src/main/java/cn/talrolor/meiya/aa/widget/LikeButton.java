/*
 * A compound like button built from an inflated layout with an icon, a text and a progress bar.
 * initAttributes sets text style, container layout, padding, background, label type and unlike
 * style. setLike, setCancleLike and setLoading all go through updateState, which swaps the icon
 * and progress bar and chooses the text with updateText. bind stores a Good as the view tag and
 * binds its like id and count. Click handling is delegated to listener objects that are given this
 * button.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.common.m.Good;

import com.evvarel.meiya.R;

/**
 * 点赞按钮
 * 
 */
public class LikeButton extends RelativeLayout {
	/**
	 * Last count passed to setLike or setCancleLike, shown by updateText.
	 */
	private int likeCount;
	/** 显示类型：0 显示数字 2 显示赞 其他 显示N人赞 */
	private int labelType;
	/** 状态：0 未点赞 1 已点赞 */
	int likeState;
	/** 未赞图标样式：0 默认 其他 灰色 */
	private int unlikeStyle;
	/** 即时显示操作后的状态 */
	boolean showStateImmediately = true;

	private ImageView likeIcon;
	private TextView likeText;
	private ProgressBar progressBar;
	private View likeLayout,likeLayoutCenter;

	/**
	 * Without attributes, the label type, unlike style and inflated layout params keep their
	 * defaults.
	 */
	public LikeButton(Context context) {
		super(context);
		initViews(context);
	}

	public LikeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		initAttributes(context, attrs);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_btn_like, this, true);
		likeIcon = (ImageView) findViewById(R.id.ivLike);// 标志
		likeText = (TextView) findViewById(R.id.tvLike);// 文字
		progressBar = (ProgressBar) findViewById(R.id.pbProgress);// 进度
		likeLayout  =findViewById(R.id.layoutLikeButton);//容器
		likeLayoutCenter = findViewById(R.id.layoutLikeButtonCenter);//非容器模式的中心容器
	}


	
	/**
	 * quickLike:是否初始化为有包裹布局（十字布局），false标识无缝
	 * textSize:文字大小
	 * textColor:文字颜色
	 * layoutBackground:包裹布局的背景，一般用于按压选择器
	 * layoutPadding、layoutPaddingTop、layoutPaddingBottom、layoutPaddingLeft、layoutPaddingRight:各情况下的边距
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				com.evvarel.meiya.R.styleable.LikeButton, 0, 0);

		boolean quickLike = ta.getBoolean(0, false);
		// The default of 11 is later applied as pixels, not sp.
		float textSize = ta.getDimension(1, 11.0F);
		int textColor = ta.getColor(2, 0xff999999);
		int layoutBackground = ta.getResourceId(3, 0);
		int layoutPadding = ta.getDimensionPixelSize(4, 0);
		int layoutPaddingTop = ta.getDimensionPixelSize(5, 0);
		int layoutPaddingBottom = ta.getDimensionPixelSize(6, 0);
		int layoutPaddingLeft = ta.getDimensionPixelSize(7, 0);
		int layoutPaddingRight = ta.getDimensionPixelSize(8, 0);
		
		likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		likeText.setTextColor(textColor);

		if (ta.hasValue(9)) {
			labelType = ta.getInteger(9, 0);
		}

		LayoutParams params =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// quickLike makes the outer container fill this view with the inner one centred; otherwise
		// both wrap their content and the inner one is left-aligned.
		if(quickLike) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			likeLayout.setLayoutParams(params);
			
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT) ;
			likeLayoutCenter.setLayoutParams(params);
		}
		else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			likeLayout.setLayoutParams(params);
			
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT) ;
			likeLayoutCenter.setLayoutParams(params);
		}
		
		// A nonzero uniform padding overrides the four side paddings.
		if(layoutPadding != 0)
			likeLayout.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
		else
			likeLayout.setPadding(layoutPaddingLeft, layoutPaddingTop, layoutPaddingRight, layoutPaddingBottom);
		
		if (ta.hasValue(10)) {
			unlikeStyle = ta.getInteger(10, 0);
		}
		
		if (layoutBackground != 0)
			likeLayout.setBackgroundResource(layoutBackground);
		ta.recycle();
	}

	/**
	 * State 1 shows the liked icon, and -1 shows only the progress bar without changing likeState.
	 * State 0, or any other value, shows the unliked icon. Unliked text is 赞 when the count is 0
	 * or less or labelType is 2; otherwise it matches updateText, so labelType 1 with count 5
	 * gives 5人赞 in both states.
	 */
	private void updateState(int state) {
		switch (state) {
		case 1: // 已点赞
			likeIcon.setVisibility(View.VISIBLE);
			likeIcon.setImageResource(R.drawable.ic_liked);
			progressBar.setVisibility(View.INVISIBLE);
			updateText();
			likeState = 1;
			break;
		case -1: // 点赞中
			likeIcon.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 0: // 未点赞
		default:
			likeIcon.setVisibility(View.VISIBLE);
			if (unlikeStyle == 0) {
				likeIcon.setImageResource(R.drawable.ic_unlike);
			} else {
				likeIcon.setImageResource(R.drawable.ic_unlike_gray);
			}
			progressBar.setVisibility(View.INVISIBLE);
			if (likeCount <= 0 || labelType == 2) {
				likeText.setText("赞");
			} else {
				updateText();
			}
			likeState = 0;
			break;
		}
	}

	private void updateText() {
		if (labelType == 0) {
			likeText.setText("" + likeCount);
		} else if (labelType == 2) {
			likeText.setText("已赞");
		} else {
			likeText.setText(likeCount + "人赞");
		}
	}

	/**
	 * 设置标志类型<br/>
	 * 0：显示数字，2：显示赞，其他：显示N人赞
	 */
	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	/**
	 * 切换背景为已赞,并保存点赞数目
	 * 
	 * @param count
	 *            点赞数目
	 */
	public void setLike(int count) {
		likeCount = count;
		// Only a count of exactly 0 falls back to the unliked state.
		if (likeCount == 0) {
			updateState(0);
		} else {
			updateState(1);
		}
	}

	/**
	 * 切换背景去掉已赞,并保存点赞数目
	 * 
	 * @param count
	 *            点赞数目
	 */
	public void setCancleLike(int count) {
		likeCount = count;
		updateState(0);
	}

	/** 设置到加载中点状态 */
	public final void setLoading() {
		updateState(-1);
	}
	
	/**是否在加载中*/
	public final boolean isLoading() {
		// Progress bar visibility is the loading flag, so this stays true until setLike or
		// setCancleLike hides it.
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * 绑定点赞状态
	 * 
	 * @param likeId
	 *            点赞ID
	 * @param likeCount
	 *            点赞数目
	 */
	public final void bindLikeState(long likeId, int likeCount) {
		// A like id of 0, or a false session check, binds as unliked; the count is kept either
		// way.
		if (likeId == 0 || !SessionManager.getInstance().isLoggedIn()) {
			setCancleLike(likeCount);
		} else {
			setLike(likeCount);
		}
	}

	public interface LikeListener {
		void onLoading();

		void onUnlike();

		void onLike();
	}

	public void setOnClickListener(LikeListener listener) {
		// Wraps the listener together with this button; since a View holds one click listener,
		// this replaces one set by enableClick.
		setOnClickListener(new LikeClickListener(this,listener));
	}

	/**
	 * 配合 bindLikeState 使用 ，使用Good做数据绑定和数据保留
	 */
	public final void bind(Good good) {
		// The Good is kept as the view tag before its state is bound.
		setTag(good);
		bindLikeState(good.like_id, good.like_count);
	}

	/**
	 * 简单设置，由 LikeButton控制状态切换及其事件 控制状态，未提供 监听调整
	 */
	public final void enableClick() {
		setDefaultClickListener();
	}

	private void setDefaultClickListener() {
		setOnClickListener(new DefaultLikeClickListener(this));
	}

	/** 即时显示操作后的状态 */
	public void setShowStateImmediately(boolean show) {
		showStateImmediately = show;
	}
}
