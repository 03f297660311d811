/*
 * Paged emoji grid that uses the last cell of each page for a delete entry. Taps go to an
 * EmojiKeyboardListener: a cell with an empty emoji string is reported as backspace, and any other
 * cell as an emoji click.
 */
package com.evvarel.meiya.library.emoji;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EmojiPageWithDeleteFragment extends EmojiPageFragment {
    private EmojiKeyboardListener mEmojiKeyboardListener;

    @Override
    protected ArrayList<View> createPageViews(ArrayList<Emojicon> data, int countPerPage) {
        int maxOfPage = countPerPage - 1;//每页表情要给删除键留一个位置
        int totalCount = data.size();
        int currentIndex;
        ArrayList<View> pageViews = new ArrayList<View>();
        for (currentIndex = maxOfPage; currentIndex < totalCount; currentIndex += maxOfPage) {
            List<Emojicon> pageList = new ArrayList<Emojicon>(data.subList(currentIndex - maxOfPage, currentIndex));
            pageList.add(Emojicon.fromResource(R.drawable.emoji_del, -1));
            pageViews.add(createGridViewByData(pageList));
        }
        List<Emojicon> pageList = new ArrayList<Emojicon>(data.subList(currentIndex - maxOfPage, totalCount));
        pageList.add(Emojicon.fromResource(R.drawable.emoji_del, -1));
        pageViews.add(createGridViewByData(pageList));
        return pageViews;
    }

    /**
     * Also registered as the base click listener, so onAttach does not look for one when this is
     * called before attach.
     */
    public void setEmojiKeyboardListener(EmojiKeyboardListener listener) {
        mEmojiKeyboardListener = listener;
        setOnEmojiconClickedListener(mEmojiKeyboardListener);
    }

    @Override
    @Instrumented
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (mEmojiKeyboardListener != null) {
            Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
            if (TextUtils.isEmpty(emoji.getEmoji())) {
                mEmojiKeyboardListener.onEmojiconBackspaceClicked(view);
            } else {
                mEmojiKeyboardListener.onEmojiconClicked(emoji);
            }
        }
    }
}
