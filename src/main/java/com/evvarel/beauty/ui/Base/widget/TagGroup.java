/*
 * Arranges tag views left to right in rows, starting a new row when the next tag would not fit
 * inside the side padding. onMeasure and onLayout apply the same wrap rule, so the measured height
 * matches the rows that get placed. Tag size, padding and spacing come from styled attributes read
 * once in the constructor. Ordinary tags get defaultPreText put in front when added, and that
 * prefix is removed again before a click is reported or a removal is matched. An optional head tag
 * stays at index 0 through clearTags, and background tags go in before an action tag so that it
 * stays last.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.AppResources;
import com.evvarel.meiya.R;

public class TagGroup extends ViewGroup {

  /**
   * Shared by every tag made through addTag and addTagWithBackground, and read at click time, so
   * it can be set before or after tags are added.
   */
  private OnTagClickListener onTagClickListener;
  /**
   * Set by addHeadTag and read by clearTags to keep child 0; no method in this class sets it back
   * to false.
   */
  private boolean hasHeadTag = false;
  /**
   * While true, the last child is the action tag, so addTagWithBackground inserts new tags before
   * it.
   */
  private boolean actionTagAdded = false;

  public TagGroup(Context context) {
    this(context, null);
  }

  public TagGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * withPrefix adds this and stripPrefix removes it by its current length, so it has to be set
   * before tags are added for clicks and removals to recover the original topic.
   */
  private String defaultPreText = "";
  /**
   * Already in pixels because getDimension converts the attribute, and TagTopicView applies it
   * with COMPLEX_UNIT_PX.
   */
  private float textSize;
  private final float defaultTextSize = spToPx(13);
  private int horizontalSpacing;
  private final float defaultHorizontalSpacing = dpToPx(8);
  private int verticalSpacing;
  private final float defaultVerticalSpacing = dpToPx(4);
  private int horizontalPadding;
  private final float defaultHorizontalPadding = dpToPx(12);
  private int verticalPadding;
  private final float defaultVerticalPadding = dpToPx(3);

  public TagGroup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Styleable indexes 0 to 4 below are read into text size, horizontal spacing, vertical
    // spacing, horizontal padding and vertical padding; each falls back to its density-scaled
    // default when the attribute is absent.
    final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.TagGroup,
        defStyle, R.style.TagGroup);
    try {
      textSize = a.getDimension(0, defaultTextSize);
      // The cast truncates: 8dp at density 1.33 is 10.64 and is stored as 10.
      horizontalSpacing = (int) a.getDimension(1, defaultHorizontalSpacing);
      verticalSpacing = (int) a.getDimension(2, defaultVerticalSpacing);
      horizontalPadding = (int) a.getDimension(3, defaultHorizontalPadding);
      verticalPadding = (int) a.getDimension(4, defaultVerticalPadding);
    } finally {
      a.recycle();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // Children are measured against the group's own specs, so one tag can be as wide as the whole
    // group.
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    int childLeft = 0;
    int childTop = 0;
    // Height of the tallest tag in the current row; it is added to childTop only when the next row
    // starts, and once more at the end.
    int lineHeight = 0;
    int maxLine = 0;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      if (child.getVisibility() != GONE) {
        childLeft += childWidth;
        // Wrap when the running width passes widthSize less the side padding, where onLayout
        // wraps. Example: width 100, no padding, spacing 8, three 40px tags give a running width
        // of 40, then 88, then 136. The third tag starts a new line and maxLine becomes 1.
        if (childLeft > widthSize - getPaddingLeft() - getPaddingRight()) {
          // The wrapping tag opens the new row, so the running width restarts at its width and the
          // row height at its height.
          childLeft = childWidth;
          childTop += verticalSpacing + lineHeight;
          lineHeight = childHeight;
          maxLine++;
        } else {
          lineHeight = Math.max(lineHeight, childHeight);
        }
        // Spacing follows every visible tag, the last one included, so the single-row width below
        // ends with one extra gap.
        childLeft += horizontalSpacing;
      }
    }
    // Example: rows 30 and 20 high with vertical spacing 4 give 30 + 4 + 20 = 54, plus top and
    // bottom padding.
    int parentHeight = childTop + lineHeight + getPaddingTop() + getPaddingBottom();
    int parentWidth = widthSize;
    // With a single row the group shrinks to its content: two 40px tags with spacing 8 give 40 + 8
    // + 40 + 8 = 96 plus side padding. With more rows the full width size is used.
    if (maxLine == 0) {
      parentWidth = childLeft + getPaddingLeft() + getPaddingRight();
    }
    // An EXACTLY spec overrides the computed size in each direction.
    setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : parentWidth,
        heightMode == MeasureSpec.EXACTLY ? heightSize : parentHeight);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int selfWidth = r - l - getPaddingRight();
    int selfHeight = b - t - getPaddingBottom();
    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    int lineHeight = 0;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      if (child.getVisibility() != GONE) {
        // Same test as in onMeasure, with the left padding held in childLeft instead of taken from
        // the width, so rows break at the same tags.
        if (childLeft + childWidth > selfWidth) {
          childLeft = getPaddingLeft();
          childTop += verticalSpacing + lineHeight;
          lineHeight = childHeight;
        } else {
          lineHeight = Math.max(lineHeight, childHeight);
        }
        // Tags keep their measured size and sit at the top of their row; nothing here centres
        // shorter tags vertically.
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        childLeft += childWidth + horizontalSpacing;
      }
    }
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    // These params add no fields, so margins from XML are not used by measure or layout.
    return new LayoutParams(getContext(), attrs);
  }

  public float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  public float spToPx(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
  }

  public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
    this.onTagClickListener = onTagClickListener;
  }

  /**
   * Appends the tag after every existing child, including an action tag, and returns it so the
   * caller can style it further.
   */
  public TagTopicView addTag(String topicStr, int color) {
    TagTopicView tagTopicView = new TagTopicView(getContext());
    tagTopicView.setTextColor(color);
    tagTopicView.setText(withPrefix(topicStr));
    tagTopicView.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (onTagClickListener != null) {
          TagTopicView view1 = (TagTopicView) view;
          // The prefix is removed again, so the listener receives the topic as it was passed to
          // addTag.
          onTagClickListener.onTagClick(view1, stripPrefix(view1.getText().toString()));
        }
      }
    });
    addView(tagTopicView);
    return tagTopicView;
  }

  public TagTopicView addTagWithBackground(String topicStr, int color, int backgroundColorId) {
    TagTopicView tagTopicView = new TagTopicView(getContext());
    tagTopicView.setTextColor(color);
    // Replaces the white background that TagTopicView sets in its constructor.
    tagTopicView.setBackgroundResource(backgroundColorId);
    tagTopicView.setText(withPrefix(topicStr));
    tagTopicView.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (onTagClickListener != null) {
          TagTopicView view1 = (TagTopicView) view;
          onTagClickListener.onTagClick(view1, stripPrefix(view1.getText().toString()));
        }
      }
    });
    if (actionTagAdded) {
      // Example: with children head, A and the action tag, getChildCount() - 1 is 2, so the new
      // tag lands between A and the action tag.
      addView(tagTopicView, getChildCount() - 1);
    } else {
      addView(tagTopicView);
    }
    return tagTopicView;
  }

  public void addHeadTag(String topicStr, int color) {
    TagTopicView tagTopicView = new TagTopicView(getContext());
    tagTopicView.setTextColor(color);
    // This text gets no prefix, and the tag gets no click listener.
    tagTopicView.setText(topicStr);
    hasHeadTag = true;
    // clearTags keeps only this index, so the head tag must stay first.
    addView(tagTopicView, 0);
  }

  public void addActionTag(String topicStr, int color, int backgroundColorId, OnClickListener listener) {
    TagTopicView actionTag = new TagTopicView(getContext());
    actionTag.setTextColor(color);
    actionTag.setText(topicStr);
    actionTag.setBackgroundResource(backgroundColorId);
    // The caller's listener is used directly, so clicks here never reach onTagClickListener.
    actionTag.setOnClickListener(listener);
    // clearTags removes the action tag and resets this flag.
    actionTagAdded = true;
    addView(actionTag);
  }

  public boolean isActionTagAdded() {
    return actionTagAdded;
  }

  public void clearTags() {
    // Reset because the action tag is among the children removed below.
    actionTagAdded = false;
    if (hasHeadTag) {
      // Removes every child from index 1 on; when only the head tag is present the count is 0 and
      // nothing is removed.
      removeViewsInLayout(1, getChildCount() - 1);
    } else
      removeAllViews();
  }

  public void setDefaultPreTest(String prefix) {
    defaultPreText = prefix;
  }

  public void removeTag(String topicStr) {
    int childCount = getChildCount();
    // A null or empty topic, or an empty group, leaves the children unchanged.
    if (!TextUtils.isEmpty(topicStr) && childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        if (getChildAt(i) instanceof TextView) {
          TextView child = (TextView) getChildAt(i);
          // Only the first match is removed, and returning right after removeView stops the loop
          // before it reads indexes that the removal has shifted.
          if (stripPrefix(child.getText().toString()).equals(topicStr)) {
            removeView(child);
            return;
          }
        }
      }
    }
  }

  private String withPrefix(String topicStr) {
    return new StringBuffer(defaultPreText).append(topicStr).toString();
  }

  private String stripPrefix(String topicStr) {
    // Drops as many leading characters as the prefix has without checking that they match it; with
    // prefix "#" and text "#sale" it returns "sale".
    return topicStr.substring(defaultPreText.length(), topicStr.length());
  }

  /**
   * Not static, so each tag reads the enclosing group's padding and text size when it is built.
   */
  public class TagTopicView extends TextView {

    public TagTopicView(Context context) {
      this(context, null);
    }

    public TagTopicView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public TagTopicView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      setGravity(Gravity.CENTER);
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      setBackgroundColor(Color.WHITE);
    }
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int width, int heigth) {
      super(width, heigth);
    }
  }

  public interface OnTagClickListener {
    /**
     * childText is the tag text with the prefix removed.
     */
    void onTagClick(TagTopicView childTextView, String childText);
  }
}
