/*
 * Supplies grid cells for a list of Emojicon items and picks one of two layouts per position. An
 * entry whose emoji string is null or empty becomes a delete cell, and any other entry becomes a
 * text cell showing that emoji. getView asks getItemViewType for the position and dispatches to
 * the matching builder. getViewTypeCount reports both types, so a recycled convertView passed back
 * always has the layout of the type being requested.
 */
package com.evvarel.meiya.library.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    public static final int VIEW_TYPE_DELETE = 0;
    public static final int VIEW_TYPE_OTHERS = 1;
    public static final int VIEW_TYPE_COUNT = 2;

    public EmojiAdapter(Context context, List<Emojicon> data) {
        super(context, R.layout.emoji_grid_item, data);
    }

    public EmojiAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emoji_grid_item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == VIEW_TYPE_DELETE
                ? getDeleteView(position, convertView, parent)
                : getOtherView(position, convertView, parent);
    }

    private View getDeleteView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A delete cell carries no per-item data, so a recycled view is returned exactly as it
            // is.
            view = View.inflate(getContext(), R.layout.emoji_grid_item_delete, null);
        }
        return view;
    }

    private View getOtherView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            v = View.inflate(getContext(), R.layout.emoji_grid_item, null);
            holder = new ViewHolder();
            // The holder stored as the view's tag caches this lookup, so findViewById runs only
            // when a cell is first inflated; setUseSystemDefault(false) is likewise applied once,
            // at creation.
            holder.emojiconTextView = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            holder.emojiconTextView.setUseSystemDefault(false);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Emojicon emoji = getItem(position);
        // This runs on every call, because a recycled cell still shows the emoji of whatever
        // position it held before.
        holder.emojiconTextView.setText(emoji.getEmoji());
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // Emoji为空时显示删除按钮
        String emojiStr = getItem(position).getEmoji();
        // TextUtils.isEmpty is true for both null and "", so an Emojicon with an empty string maps
        // to VIEW_TYPE_DELETE (0), and one holding any character maps to VIEW_TYPE_OTHERS (1).
        return TextUtils.isEmpty(emojiStr) ? VIEW_TYPE_DELETE : VIEW_TYPE_OTHERS;
    }

    @Override
    public int getViewTypeCount() {
        // Both type ids, 0 and 1, must stay below this count for the list view's recycling to
        // work.
        return VIEW_TYPE_COUNT;
    }
}
