/*
 * Shows one emoji list as swipeable grid pages of 28 cells with a circle indicator. The list is
 * set through setEmojicons before the view exists and saved in the instance state. onCreate
 * restores it only if nothing was set. The pages are built once in onViewCreated. A tap goes from
 * the grid listener to onItemClick, which subclasses can override, and on to
 * invokeOnEmojiClickListener. The listener is either set directly or found in onAttach on the
 * activity, then on the parent fragment. Lifecycle changes are reported to VdsAgent.
 */
package com.evvarel.meiya.library.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.adapters.ViewArrayPagerAdapter;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Instrumented
public class EmojiPageFragment extends Fragment {
    /**
     * Cells per grid page. The delete variants use one of these cells for the delete entry.
     */
    public static final int COUNT_PER_PAGE = 28;

    /**
     * This list is the source for every page and is also what gets saved in the instance state.
     */
    public ArrayList<Emojicon> mEmojicons = new ArrayList<Emojicon>();
    private static final String KEY_EMOJICONS = "emojicons";
    private EmojiconGridFragment.OnEmojiconClickedListener mOnEmojiconClickedListener;
    LayoutInflater mLayoutInflater;
    ViewPager vpContent;
    CirclePageIndicator piIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // The saved list is used only when the list is still empty, so emojis set by setEmojicons
        // before re-creation take precedence.
        if (savedInstanceState != null && mEmojicons.isEmpty()) {
            ArrayList<Emojicon> saved = (ArrayList<Emojicon>) savedInstanceState.getSerializable(KEY_EMOJICONS);
            if (saved != null) {
                mEmojicons.addAll(saved);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_EMOJICONS, mEmojicons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_page, container, false);
        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        piIndicator = (CirclePageIndicator) view.findViewById(R.id.piIndicator);
        return view;
    }

    /**
     * Replaces the list. The pages are built from it in onViewCreated, so calling this afterwards
     * does not change the grids on screen.
     */
    public void setEmojicons(Emojicon[] emojicons) {
        mEmojicons.clear();
        mEmojicons.addAll(Arrays.asList(emojicons));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<View> pageViews = createPageViews(mEmojicons, COUNT_PER_PAGE);
        vpContent.setAdapter(new ViewArrayPagerAdapter(pageViews));
        piIndicator.setViewPager(vpContent);
    }

    /**
     * Worked example: 60 items with 28 per page gives 0 to 28 and 28 to 56 in the loop, then 56 to
     * 60 as the last page, 3 pages in all. An empty list gives one empty page. The sublists are
     * views onto data, not copies, so the list must not change size while these pages are shown.
     */
    protected ArrayList<View> createPageViews(ArrayList<Emojicon> data, int countPerPage) {
        int totalCount = data.size();
        int currentIndex;
        ArrayList<View> pageViews = new ArrayList<View>();
        for (currentIndex = countPerPage; currentIndex < totalCount; currentIndex += countPerPage) {
            pageViews.add(createGridViewByData(data.subList(currentIndex - countPerPage, currentIndex)));
        }
        pageViews.add(createGridViewByData(data.subList(currentIndex - countPerPage, totalCount)));
        return pageViews;
    }

    protected GridView createGridViewByData(List<Emojicon> data) {
        // mLayoutInflater comes from onCreate, which runs before the view is built.
        GridView gridView = (GridView) mLayoutInflater.inflate(R.layout.emoji_grid_view, vpContent, false);
        EmojiGridAdapter adapter = new EmojiGridAdapter(getActivity(), data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tap is sent on through the fragment's own onItemClick, so overriding that
                // method changes how taps are handled.
                EmojiPageFragment.this.onItemClick(parent, view, position, id);
            }
        });
        return gridView;
    }

    @Instrumented
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        invokeOnEmojiClickListener((Emojicon) parent.getItemAtPosition(position));
    }

    protected void invokeOnEmojiClickListener(Emojicon emojicon) {
        if (mOnEmojiconClickedListener != null) {
            mOnEmojiconClickedListener.onEmojiconClicked(emojicon);
        }
    }

    /**
     * A listener set before attach keeps onAttach from searching the activity and parent fragment.
     */
    public void setOnEmojiconClickedListener(EmojiconGridFragment.OnEmojiconClickedListener onEmojiconClickedListener) {
        mOnEmojiconClickedListener = onEmojiconClickedListener;
    }

    /**
     * 父fragment或父activity必须实现这个回调方法,否则此fragment没法使用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked before the parent fragment, so an activity that implements the
        // interface receives the clicks even inside a keyboard fragment. If neither one implements
        // it, only an error is logged and taps go nowhere.
        if (mOnEmojiconClickedListener == null) {
            if (activity instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                mOnEmojiconClickedListener = (EmojiconGridFragment.OnEmojiconClickedListener) activity;
            } else if (getParentFragment() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                mOnEmojiconClickedListener = (EmojiconGridFragment.OnEmojiconClickedListener) getParentFragment();
            } else {
                Log.e(EmojiPageFragment.class.getSimpleName(), activity + " must implement interface " + EmojiconGridFragment.OnEmojiconClickedListener.class.getSimpleName());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle change is reported to VdsAgent after the framework handles it.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
