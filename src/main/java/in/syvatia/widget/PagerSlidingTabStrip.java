/*
 * Mirrors a ViewPager as a row of equal-width text tabs: setViewPager builds one tab per adapter
 * page and hooks a page listener, after which the pager drives which tab is selected. Tab clicks
 * only move the pager; the selection mark and the custom listener follow from the pager's own page
 * callback.
 */
package in.syvatia.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. Clicking a tab
 * shows its page; the tab of the current page is selected and the custom page listener hears each
 * page selection.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told the position of each page the pager selects. */
    public interface OnCustomPageListener {
        void onPageSelected(int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private OnCustomPageListener customPageListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCustomerPageListener(OnCustomPageListener listener) {
        this.customPageListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // Each call adds another listener to the pager, and earlier ones stay registered.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (customPageListener != null) {
                    customPageListener.onPageSelected(position);
                }
            }
        });
        // Drops the tabs of any earlier call before building new ones.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built from the adapter present now: with none, the strip stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the container equally; fillViewport stretches the
            // container to at least the strip's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the tab of the page already showing, since no page callback fires for it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Exactly one tab ends selected for an in-range position; an out-of-range one clears
            // them all.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
