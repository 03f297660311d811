package com.evvarel.meiya.library.list.ui;

/**
 * Moves the empty view with the list, so it scrolls up together with the head.
 */
class EmptyScrollCallback implements MyListViewScrollCallback {
    private final MyListView listView;

    EmptyScrollCallback(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(int dy) {
        if (listView.mEmpty != null) {
            listView.mEmpty.setTranslationY(-dy);
        }
    }
}
