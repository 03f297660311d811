package com.evvarel.beauty.ui.Base.widget.banner;

/**
 * A cyclic pager adapter: its pages are the real items plus a padding page at each end.
 */
public interface CycleItemProvider<Item> {

    /** The number of real items, without the padding pages. */
    int getRealCount();
}
