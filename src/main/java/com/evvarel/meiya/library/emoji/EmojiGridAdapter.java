/*
 * Fills emoji grid cells from Emojicon items. An item with an empty emoji string marks the delete
 * cell and gets its own fixed layout. Any other item gets an EmojiconTextView that shows its
 * string. Two view types keep recycling apart, so a delete view is never reused for an emoji cell
 * or the other way round.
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

public class EmojiGridAdapter extends ArrayAdapter<Emojicon> {

    public EmojiGridAdapter(Context context, List<Emojicon> data) {
        super(context, R.layout.emoji_grid_item, data);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String emoji = getItem(position).getEmoji();
        // TextUtils.isEmpty is true for both null and "", so either one makes the item a delete
        // entry of type 0.
        return TextUtils.isEmpty(emoji) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return createDeleteView(position, convertView, parent);
        } else {
            return getEmojiView(position, convertView, parent);
        }
    }

    /**
     * The delete cell carries no per-item data, so a recycled view is returned untouched.
     */
    private View createDeleteView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emoji_grid_item_delete, null);
        }
        return convertView;
    }

    private View getEmojiView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emoji_grid_item, null);
            holder = new ViewHolder();
            holder.icon = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            holder.icon.setUseSystemDefault(false);
            convertView.setTag(holder);
        }
        Emojicon emoji = getItem(position);
        // The holder is read back from the tag on both new and recycled views, so the text is set
        // the same way in either case.
        holder = (ViewHolder) convertView.getTag();
        holder.icon.setText(emoji.getEmoji());
        return convertView;
    }

    class ViewHolder {
        EmojiconTextView icon;
    }

}
