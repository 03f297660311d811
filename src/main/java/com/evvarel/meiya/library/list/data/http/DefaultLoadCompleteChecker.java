package com.evvarel.meiya.library.list.data.http;

import java.util.List;

/**
 * Default checker: the list is complete when a page comes back null or empty.
 */
class DefaultLoadCompleteChecker<Model> implements HttpList.LoadCompleteChecker<Model> {
    DefaultLoadCompleteChecker(HttpListImpl<?, Model> list) {
    }

    @Override
    public boolean isLoadComplete(List<Model> list) {
        return list == null || list.isEmpty();
    }
}
