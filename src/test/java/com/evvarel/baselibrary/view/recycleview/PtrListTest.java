/*
 * Robolectric tests of MyPtrWithRecyclerView driving a BaseRecyclerAdapter subclass, and of
 * ListFooterView on its own. The list tests build an activity, hand the list an adapter and a
 * header TextView, then measure and lay it out by hand so the RecyclerView has child rows to read.
 * Positions seen through the RecyclerView's own adapter count the header row, while the click
 * listener's position indexes adapter.getData(). The last test calls the adapter directly, without
 * a list, to check which delegate makes and binds a row when several view types were asked for.
 */
package com.evvarel.baselibrary.view.recycleview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pull-to-refresh list the feeds use: a header above the items, a footer below, and pages
 * appended later landing after the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrListTest {

    /**
     * Every type gets the same delegate kind, which inflates the platform's simple_list_item_1,
     * whose root is a TextView with id text1; this is why the tests can cast each child row to
     * TextView.
     */
    static class TextAdapter extends BaseRecyclerAdapter<String> {
        TextAdapter(List<String> items) {
            super(items);
        }

        @Override
        protected ItemViewDelegate createItemDelegate(Object currentType) {
            // The delegate keeps the TextView found in initView, so initView must run on a row's
            // view before bindData, or text is still null.
            return new ItemViewDelegate<String>() {
                TextView text;

                public int getLayoutId() {
                    return android.R.layout.simple_list_item_1;
                }

                public void initView(View view) {
                    text = (TextView) view.findViewById(android.R.id.text1);
                }

                public void bindData(String data, int position) {
                    text.setText(data);
                }

                public void bindView(View view) {
                }
            };
        }
    }

    @Test
    public void headerItemsFooterAndAppendedPage() {
        // setup() takes the activity through create, start and resume, so setContentView and child
        // views work as on a device.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPtrWithRecyclerView list = new MyPtrWithRecyclerView(activity);
        activity.setContentView(list);
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("first good", "second good")));
        list.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        header.setText("banner");
        list.setHeaderView(header);
        list.setHeaderFooterOrEmptyView(false);

        List<int[]> inserted = new ArrayList<>();
        // The observer is on the adapter the RecyclerView actually holds, not on TextAdapter, so
        // reported positions include the header row.
        list.getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        // RecyclerView makes its child views only during layout; without this measure and layout,
        // getChildAt would have no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        RecyclerView recycler = list.getRecyclerView();
        // Header, the two items and one row below them give 4.
        assertEquals(4, list.getItemCount());
        assertEquals("banner", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals("first good", ((TextView) recycler.getChildAt(1)).getText().toString());

        // Appending one item must report one insertion at position 3 (header at 0, items at 1 and
        // 2) of count 1, and raise the count from 4 to 5.
        adapter.appendData(Arrays.asList("third good"));
        assertEquals(1, inserted.size());
        assertEquals(3, inserted.get(0)[0]);
        assertEquals(1, inserted.get(0)[1]);
        assertEquals(5, list.getItemCount());
    }

    @Test
    public void footerSpinsOnlyWhileLoadingMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListFooterView footer = new ListFooterView(activity);
        // These ids and strings are the library's own resources, not the app's.
        View spinner = footer.findViewById(com.evvarel.baselibrary.R.id.pbFooterLoading);
        TextView hint = (TextView) footer.findViewById(com.evvarel.baselibrary.R.id.tvFooterHint);

        // State 0 shows the spinner with the loading text; state 1 hides the spinner entirely
        // (GONE, not INVISIBLE) and shows the no-more-data text.
        footer.setState(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(activity.getString(com.evvarel.baselibrary.R.string.loading), hint.getText().toString());

        footer.setState(1);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(activity.getString(com.evvarel.baselibrary.R.string.noMoreData), hint.getText().toString());
    }

    @Test
    public void aRowTappedAfterAnEarlierOneIsRemovedOpensItsOwnItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPtrWithRecyclerView list = new MyPtrWithRecyclerView(activity);
        activity.setContentView(list);
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("first good", "second good", "third good")));
        list.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        header.setText("banner");
        list.setHeaderView(header);
        list.setHeaderFooterOrEmptyView(false);
        List<String> opened = new ArrayList<>();
        // The listener looks the item up in getData(), so the position it is given must be an
        // index into the data, without the header offset and current after removals.
        adapter.setOnItemClickListener((view, position) -> opened.add(adapter.getData().get(position)));
        RecyclerView recycler = list.getRecyclerView();
        // With no item animator, a removed row is not kept on screen as a disappearing child, so
        // after layout getChildAt indexes match the new order.
        recycler.setItemAnimator(null);
        layOut(list);

        // After removing index 0 the data is second and third; on screen the header is child 0,
        // second good child 1, third good child 2, and tapping child 2 must report data position
        // 1.
        adapter.removeItem(0);
        layOut(list);

        TextView third = (TextView) recycler.getChildAt(2);
        assertEquals("third good", third.getText().toString());
        third.performClick();
        assertEquals(Arrays.asList("third good"), opened);
    }

    @Test
    public void aRowIsMadeAndBoundWithItsOwnTypeAfterAnotherRowsTypeWasAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> made = new ArrayList<>();
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("Lips", "gloss"))) {
            @Override
            protected Object getItemType(String data) {
                // Only "Lips" is a heading; every other item is of type "good", so rows 0 and 1
                // have different types.
                return data.equals("Lips") ? "heading" : "good";
            }

            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                made.add(type);
                return super.createItemDelegate(type);
            }

            @Override
            protected Object adaptItem(String data, Object type) {
                return type + ": " + data;
            }
        };
        // Row 1's type is asked after row 0's, so "good" is the most recently asked type when the
        // holder for row 0's type is made.
        int headingType = adapter.getItemViewType(0);
        adapter.getItemViewType(1);

        // A plain FrameLayout serves as parent; no RecyclerView is needed to create and bind a
        // holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), headingType);
        adapter.bindViewHolder(holder, 0);
        // Exactly one delegate was made, for "heading": asking view types creates none, and the
        // holder uses the type it was given, not the last one asked.
        assertEquals(Arrays.asList("heading"), made);
        // The bound text is adaptItem's result for row 0, "heading" + ": " + "Lips".
        assertEquals("heading: Lips", ((TextView) holder.itemView).getText().toString());
    }

    private static void layOut(MyPtrWithRecyclerView list) {
        // Running the main looper's tasks due within 100 ms first lets posted adapter updates land
        // before the new measure and layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
