package com.evvarel.meiya.library.emoji;

/**
 * View ids inside the emoji input's image items.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int ivImage = R.id.ivImage;
    public static final int ivDelete = R.id.ivDelete;
    public static final int ivAdd = R.id.ivAdd;
}
