package com.evvarel.meiya.cmpts.data.controller;

import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.library.list.ui.MyListViewHandler;

import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.data.MeiyaList;
import cn.talrolor.meiya.data.base.WithKey;

/**
 * Binds a talrolor data list to a MyListView and its adapter: pull to refresh reloads the first page,
 * reaching the end loads the next one. The screen observes the list to redraw the rows and end the
 * loading states.
 */
public class ListController<T extends WithKey> {
    private MyListView listView;
    private CommonAdapter<T> adapter;
    private MeiyaList<?, T> list;
    private boolean highlightNew;

    public ListController<T> setListView(MyListView listView) {
        this.listView = listView;
        return this;
    }

    public ListController<T> setAdapter(CommonAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListController<T> setList(MeiyaList<?, T> list) {
        this.list = list;
        return this;
    }

    /** New items (new fans) are shown on one page: no loading of more. */
    public ListController<T> setHighlightNew(boolean highlightNew) {
        this.highlightNew = highlightNew;
        return this;
    }

    public void build() {
        adapter.setItems(list);
        listView.setAdapter(adapter);
        listView.setLoadMoreEnable(!highlightNew);
        listView.setMyListViewHandler(new MyListViewHandler() {
            @Override
            public boolean onLoadMore() {
                if (highlightNew || list.isLoadComplete()) return false;
                list.loadMoreFromServer();
                return true;
            }

            @Override
            public boolean onRefresh() {
                list.refreshFromServer();
                return true;
            }
        });
        listView.autoRefreshWithProgress();
    }
}
