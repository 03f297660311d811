/*
 * Keyboard view that shows only the People emojis. They are split over pager pages of grids, each
 * holding COUNT_PER_PAGE minus one emojis plus a delete cell, with a circle indicator below. The
 * pager and indicator are found in onFinishInflate, so the view must be inflated from a layout
 * that contains vpContent and piIndicator. The pages are rebuilt each time the view is attached to
 * a window. Taps go to EmojiKeyboardCallback, and a cell with an empty emoji string is reported as
 * delete.
 */
package com.evvarel.meiya.library.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.adapters.ViewArrayPagerAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiKeyboardView extends RelativeLayout {
    public interface EmojiKeyboardCallback {
        void onEmojiconClicked(Emojicon emojicon);
        void onDeleteClicked(View view);
    }

    ViewPager viewPager;
    CirclePageIndicator indicator;

    /**
     * A null callback means grid taps are ignored.
     */
    protected EmojiKeyboardCallback callback;
    LayoutInflater inflater;

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.vpContent);
        indicator = (CirclePageIndicator) findViewById(R.id.piIndicator);
    }

    public void setCallback(EmojiKeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so detaching and reattaching replaces the adapter with freshly
        // built pages.
        ArrayList<View> pageViews = createPageViews(Arrays.asList(People.DATA), EmojiPageFragment.COUNT_PER_PAGE);
        viewPager.setAdapter(new ViewArrayPagerAdapter(pageViews));
        indicator.setViewPager(viewPager);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Worked example: countPerPage 28 gives 27 emojis per page. With 60 items, the loop makes
     * pages 0 to 27 and 27 to 54, then stops at 81. The last page takes 54 to 60, which is 6
     * emojis plus delete. With 54 items the last page is 27 to 54, so no empty page is made. With
     * 0 items there is one page holding only delete. countPerPage must be above 1 so the loop
     * advances.
     */
    protected ArrayList<View> createPageViews(List<Emojicon> data, int countPerPage) {
        int maxOfPage = countPerPage - 1;//每页表情要给删除键留一个位置
        int totalCount = data.size();
        int currentIndex;
        ArrayList<View> pageViews = new ArrayList<View>();
        for (currentIndex = maxOfPage; currentIndex < totalCount; currentIndex += maxOfPage) {
            // The sublist is copied before the delete entry is added. Adding to a list from
            // Arrays.asList would throw, and adding to a subList would write into the source.
            List<Emojicon> pageList = new ArrayList<Emojicon>(data.subList(currentIndex - maxOfPage, currentIndex));
            // The grid adapter and click handler both recognise this entry as delete by its empty
            // emoji string.
            pageList.add(Emojicon.fromResource(R.drawable.emoji_del, -1));
            pageViews.add(createGridViewByData(pageList));
        }
        List<Emojicon> pageList = new ArrayList<Emojicon>(data.subList(currentIndex - maxOfPage, totalCount));
        pageList.add(Emojicon.fromResource(R.drawable.emoji_del, -1));
        pageViews.add(createGridViewByData(pageList));
        return pageViews;
    }

    protected GridView createGridViewByData(List<Emojicon> data) {
        // viewPager is passed only for layout parameters; the view is not attached here, and the
        // pager adapter adds it.
        GridView gridView = (GridView) inflater.inflate(R.layout.emoji_grid_view, viewPager, false);
        EmojiGridAdapter adapter = new EmojiGridAdapter(getContext(), data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (null != callback) {
                    // The tapped item is read from the adapter, so the delete cell on any page is
                    // recognised the same way.
                    Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
                    if (TextUtils.isEmpty(emoji.getEmoji())) {
                        callback.onDeleteClicked(view);
                    } else {
                        callback.onEmojiconClicked(emoji);
                    }
                }
            }
        });
        return gridView;
    }

}
