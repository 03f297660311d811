package com.evvarel.meiya.library.list.data;

import com.evvarel.meiya.library.list.data.http.HttpList;

import java.util.List;

/**
 * The list is complete when a page holds fewer items than the page size.
 */
class PageSizeLoadCompleteChecker<Model> implements HttpList.LoadCompleteChecker<Model> {
    private final int pageSize;

    PageSizeLoadCompleteChecker(MeiyaListImpl<?, ?> list, int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean isLoadComplete(List<Model> page) {
        return page == null || page.size() < pageSize;
    }
}
