/*
 * A clickable row of an image to the left of a text, inflated from view_drawable_left_text into
 * this layout. The constructor inflates, finds the child views, attaches the click handler and
 * then applies XML attributes, which set the normal and selected drawables, image size and text
 * size, color and content. setDrawableIsSelect swaps between the two stored drawables, and the
 * other public methods pass text, visibility and drawables through to the children.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * ImageView 文本内容
 */
public class DrawableLeftTextView extends LinearLayout {
    private TextView tvContent;
    private ImageView ivLeft;
    private LinearLayout llDrawableText;
    private Context mContext;
    /**
     * Image shown when not selected; it is also applied at once when read from XML.
     */
    private Drawable mNormalDrawable;
    /**
     * Only stored from XML; shown when setDrawableIsSelect(true) is called.
     */
    private Drawable mSelectedDrawable;
    OnDrawableTextClickListener mClickListener;

    public DrawableLeftTextView(Context context) {
        this(context, null);
    }


    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        // Inflation must come first because initView looks the children up, and initAttrs must run
        // after initView because its cases write into ivLeft and tvContent.
        inflate(context, R.layout.view_drawable_left_text, this);
        initView();
        setListener();
        initAttrs(context, attrs);
    }

    private void initView() {
        ivLeft = (ImageView) this.findViewById(R.id.ivLeft);
        tvContent = (TextView) this.findViewById(R.id.tvContent);
        llDrawableText = (LinearLayout) this.findViewById(R.id.llDrawableText);
    }

    private void setListener() {
        llDrawableText.setOnClickListener(new DrawableLeftTextViewClickListener(this));
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The case numbers in initAttr are positions in StyleableAttrs.DrawableLeftTextView, so
        // reordering that array changes which case handles which attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.DrawableLeftTextView);
        // Only attributes given in XML are visited, so unset ones leave the inflated layout's
        // values as they are.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int index = ta.getIndex(i);
            initAttr(index, ta);
        }
        ta.recycle();
    }

    protected void initAttr(int index, TypedArray ta) {
        switch (index) {
            case 0:
                mNormalDrawable = ta.getDrawable(index);
                setImageDrawable(mNormalDrawable);
                break;
            case 1:
                mSelectedDrawable = ta.getDrawable(index);
                break;
            case 2:
                // setViewSize takes height before width, so this case sets the image height and
                // keeps the current width, falling back to the measured width, which is 0 before
                // layout.
                setViewSize(ivLeft, ta.getDimensionPixelSize(index, dp2px(mContext, 14)),
                        ivLeft.getLayoutParams() != null ? ivLeft.getLayoutParams().width : ivLeft.getWidth());
                break;
            case 3:
                // Sets the image width and keeps the current height.
                setViewSize(ivLeft, ivLeft.getLayoutParams() != null ? ivLeft.getLayoutParams().height : ivLeft.getHeight(),
                        ta.getDimensionPixelSize(index, dp2px(mContext, 14)));
                break;
            case 4:
                // The value is already in pixels, so it is applied with COMPLEX_UNIT_PX; the
                // fallback is 12sp converted to pixels.
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(index, sp2px(getContext(), 12)));
                break;
            case 5:
                tvContent.setTextColor(ta.getColorStateList(index));
                break;
            case 6:
                setText(ta.getText(index));
                break;
        }
    }


    /**
     * 对于设置进来的view进行校准,以固定的size显示,不允许拉伸改变
     *
     * @param width  宽度
     * @param height 高度
     */
    private void setViewSize(View view, int height, int width) {
        // With no layout params the view is left unchanged.
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        if (linearParams != null) {
            linearParams.height = height;
            linearParams.width = width;
            view.setLayoutParams(linearParams);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored, so selecting with no selected drawable set keeps the current
        // image.
        if (drawable != null) {
            ivLeft.setImageDrawable(drawable);
        }
    }

    public void setClickListener(OnDrawableTextClickListener clickListener) {
        mClickListener = clickListener;
    }


    public void setText(CharSequence text) {
        tvContent.setText(text);
    }

    public String getText() {
        // Returns a plain String, dropping any spans in the text.
        return tvContent.getText().toString();
    }

    public void setDrawableIsSelect(boolean isSelect) {
        if (isSelect) {
            setImageDrawable(mSelectedDrawable);
        } else {
            setImageDrawable(mNormalDrawable);
        }
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setTextVisibility(int visibility) {
        tvContent.setVisibility(visibility);
    }

    public void setDrawableVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(Context context, float dpValue) {
        // The cast truncates: 14dp at density 2.75 is 38.5px and becomes 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 单位 转成为 px(像素)
     */
    private int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 该Inteface 接口定义点击事件
     */
    public interface OnDrawableTextClickListener {
        @Instrumented
        void onClick(View v);
    }
}
