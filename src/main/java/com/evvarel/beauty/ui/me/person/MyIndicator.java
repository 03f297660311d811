/*
 * Tab strip for a ViewPager. setupWithViewPager reads the pager's adapter, adds one centred
 * TextView per page title, and listens for page changes. On each selection it moves scrollOffset
 * to the selected tab and recolours the text, and dispatchDraw then paints the underline at that
 * offset beneath the children. When the adapter reports a data change, the tabs are rebuilt and
 * the pager is sent back to page 0. Pager events are also forwarded to an optional
 * PageChangedListener, and clicking a tab jumps to its page without animation.
 */
package com.evvarel.beauty.ui.me.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.AppResources;

public class MyIndicator extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Set from each created tab's title width times 1.4, so the last tab built decides the
     * underline width for all tabs; a 50px title gives 70px.
     */
    private float underlineWidth;
    private int normalTextColor, selectedTextColor, textSize, underlineHeight;
    private Paint paint;
    /**
     * Default until an adapter supplies its count. It is used as a divisor for widths, taken as at
     * least one.
     */
    private int tabCount = 2;
    private int halfScreenWidth;
    /**
     * onSizeChanged caps this at half the screen, but dispatchDraw sets it again as width /
     * tabCount on every draw; onPageSelected multiplies it by the position.
     */
    private int tabWidth;
    private int selectedIndex;
    //控制下划线的变化
    private int scrollOffset;
    private PageChangedListener pageChangedListener;

    public interface PageChangedListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setPageOnChangedListener(PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public MyIndicator(Context context) {
        this(context, null);
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MyIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        halfScreenWidth = getScreenWidth() / 2;
        textSize = getHeight() / 3;
        // Styleable indices used below: 0 text size, 1 normal colour, 2 selected colour, 3
        // underline thickness.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.MyIndicator);
        textSize = a.getDimensionPixelSize(0, textSize);
        // sp2px as written divides by scaledDensity, turning the pixel size into sp for
        // createTabView, which sets it with COMPLEX_UNIT_SP; 42px at scaledDensity 3 gives 14.5,
        // truncated to 14.
        textSize = sp2px(context, textSize);
        // Underline thickness defaults to 10dp and becomes the paint's stroke width in initPaint.
        underlineHeight = a.getDimensionPixelSize(3, dp2px(context, 10));
        normalTextColor = a.getColor(1, 0xff959595);
        selectedTextColor = a.getColor(2, 0xff000000);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3));
        paint.setStrokeWidth(underlineHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Math.max keeps the division defined when an adapter reports zero pages.
        tabWidth = w / Math.max(tabCount, 1);
        tabWidth = tabWidth < halfScreenWidth ? tabWidth : halfScreenWidth;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the bottom edge, shifted right by scrollOffset, so the line drawn at
        // y = 0 straddles the bottom of the view.
        canvas.translate(scrollOffset, getHeight());
        tabWidth = getWidth() / Math.max(tabCount, 1);
        // Centres the underline in the tab: width 720 with 2 tabs gives tabWidth 360, and a 70px
        // underline runs 145–215; with scrollOffset 360 it runs 505–575.
        float startX = tabWidth / 2 - underlineWidth / 2;
        float stopX = startX + underlineWidth;
        canvas.drawLine(startX, 0, stopX, 0, paint);
        canvas.restore();
        // Drawing the underline before the children lets the tab text paint over it.
        super.dispatchDraw(canvas);
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager must already hold its adapter; otherwise no tabs are added and tabCount stays
        // at 2.
        setAdapter(viewPager.getAdapter());
        // This replaces the pager's single listener, so other code should listen through
        // setPageOnChangedListener instead.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageSelected(position);
                }
                selectedIndex = position;
                // Uses tabWidth from the last draw: with tabWidth 360, position 2 shifts the
                // underline by 720.
                scrollOffset = tabWidth * position;
                highlightTab(position);
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageScrollStateChanged(state);
                }
            }
        });
    }


    /**
     * 重置所有文本颜色
     */
    private void resetTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(normalTextColor);
            }
        }
    }


    /**
     * Other tabs go back to the normal colour first, so only one tab is highlighted; a
     * non-TextView child at position is left uncoloured.
     */
    private void highlightTab(int position) {
        resetTextColors();
        View view = getChildAt(position);
        if (view instanceof TextView) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(selectedTextColor);
            }
        }
    }

    public void addTab(String title, int index) {
        addView(createTabView(title, index));
        // Listeners are set again on every child after each add, so each tab ends up with a
        // listener for its own index.
        setTabClickListeners();
    }

    private View createTabView(String title, int index) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is the screen width split by tabCount, so tabCount must be set before tabs are
        // added, as setAdapter does.
        params.width = getScreenWidth() / tabCount;
        textView.setIncludeFontPadding(false);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Only tab 0 starts highlighted, which matches scrollOffset 0 after a build or rebuild.
        textView.setTextColor(index == 0 ? selectedTextColor : normalTextColor);
        textView.setLayoutParams(params);
        underlineWidth = textView.getPaint().measureText(title) * 1.4f;
        return textView;
    }


    private void setTabClickListeners() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int tabIndex = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // A non-animated jump; when the page changes, onPageSelected still moves the
                    // underline and colours.
                    viewPager.setCurrentItem(tabIndex, false);
                }
            });
        }
    }

    private void setAdapter(final PagerAdapter adapter) {
        if (adapter != null) {
            tabCount = adapter.getCount();
            for (int i = 0; i < tabCount; i++) {
                // Every page title must be non-null, since toString is called on it.
                addTab(adapter.getPageTitle(i).toString(), i);
            }
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // A data change rebuilds the tabs from scratch so the count and titles follow
                    // the adapter.
                    removeAllViews();
                    if (adapter != null) {
                        tabCount = adapter.getCount();
                        for (int i = 0; i < tabCount; i++) {
                            addTab(adapter.getPageTitle(i).toString(), i);
                        }
                        scrollOffset = 0;
                        // scrollOffset is already 0 and tab 0 is highlighted, so the strip is
                        // correct even if the pager is already on page 0.
                        viewPager.setCurrentItem(0);
                        invalidate();
                    }
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                }
            });

        }
    }

    public int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue / scale + 0.5f);
    }
}
