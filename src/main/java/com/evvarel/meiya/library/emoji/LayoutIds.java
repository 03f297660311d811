package com.evvarel.meiya.library.emoji;

/**
 * Layout ids of the emoji input's image items.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int emoji_selected_image_item = R.layout.emoji_selected_image_item;
    public static final int emoji_add_item = R.layout.emoji_add_item;
}
