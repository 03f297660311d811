/*
 * Builds an emoji keyboard with five category pages: People, Nature, Objects, Places and Symbols.
 * Each page is an EmojiPageFragment in a ViewPager, with a row of icons that follows the current
 * page and switches pages when tapped, plus a delete button. Child pages are created through the
 * child fragment manager. If the activity does not implement the click interface, each page's
 * onAttach picks up this fragment as its listener. Emoji taps then reach onEmojiconClicked and are
 * forwarded to the EmojiKeyboardListener set through setEmojiKeyboardListener. Delete taps go to
 * that listener as backspace. The lifecycle overrides report to VdsAgent after calling super.
 */
package com.evvarel.meiya.library.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.adapters.FragmentArrayAdapter;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Nature;
import com.rockerhieu.emojicon.emoji.Objects;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.Places;
import com.rockerhieu.emojicon.emoji.Symbols;

@Instrumented
public class EmojiKeyboardFragment extends Fragment implements EmojiconGridFragment.OnEmojiconClickedListener {
    /**
     * Stays null until setEmojiKeyboardListener is called; while it is null, emoji and delete taps
     * are dropped.
     */
    private EmojiKeyboardListener mEmojiKeyboardListener;
    ViewPager vpContent;
    ImageView ivPeople;
    ImageView ivNature;
    ImageView ivObjects;
    ImageView ivPlaces;
    ImageView ivSymbols;
    ImageView ivDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_keyboard, container, false);
        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        ivPeople = (ImageView) view.findViewById(R.id.ivPeople);
        ivNature = (ImageView) view.findViewById(R.id.ivNature);
        ivObjects = (ImageView) view.findViewById(R.id.ivObjects);
        ivPlaces = (ImageView) view.findViewById(R.id.ivPlaces);
        ivSymbols = (ImageView) view.findViewById(R.id.ivSymbols);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of this array must match the order in which pages are added below, because a
        // page position is used directly as an index into it.
        final ImageView[] mIndicators = new ImageView[]{ivPeople, ivNature, ivObjects, ivPlaces, ivSymbols};
        // Using the child fragment manager makes each page a child of this fragment, so
        // getParentFragment() in EmojiPageFragment.onAttach returns this fragment as a listener
        // candidate.
        FragmentArrayAdapter adapter = new FragmentArrayAdapter(getChildFragmentManager());
        adapter.add(createFragment(People.DATA),
                createFragment(Nature.DATA),
                createFragment(Objects.DATA),
                createFragment(Places.DATA),
                createFragment(Symbols.DATA));
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All icons are cleared before one is set, so only the current page's icon shows
                // as selected.
                for (ImageView tempIndicator : mIndicators) {
                    tempIndicator.setSelected(false);
                }
                mIndicators[position].setSelected(true);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The index of the tapped icon in mIndicators is its page number; for example,
                // tapping ivPlaces gives 3 and shows the Places page.
                int index = 0;
                for (; index < mIndicators.length; index++) {
                    if (mIndicators[index] == v) break;
                }
                vpContent.setCurrentItem(index);
            }
        };
        for (ImageView indicator : mIndicators) {
            indicator.setOnClickListener(listener);
        }
        // Selecting page 0 when the adapter is set fires no page change, so the first icon is
        // marked by hand.
        ivPeople.setSelected(true);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mEmojiKeyboardListener != null) {
                    mEmojiKeyboardListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
    }

    /**
     * The emoji array is handed over before the fragment is attached; EmojiPageFragment builds its
     * grids from it in onViewCreated.
     */
    EmojiPageFragment createFragment(Emojicon[] data){
        EmojiPageFragment fragment = new EmojiPageFragment();
        fragment.setEmojicons(data);
        return fragment;
    }

    public void setEmojiKeyboardListener(EmojiKeyboardListener listener) {
        mEmojiKeyboardListener = listener;
    }

    /**
     * Called by the child pages when an emoji is tapped; the emoji is passed on unchanged.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (mEmojiKeyboardListener != null) {
            mEmojiKeyboardListener.onEmojiconClicked(emojicon);
        }
    }

    /**
     * Each lifecycle change is reported to VdsAgent after the framework handles it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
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
