/*
 * Reads pagination.current_page_all from a successful page's metadata and stores it in the
 * TopicableGoodList's mPageAll before ListLoadCallback hands the items to the listener.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;

import java.util.List;
import java.util.Map;

/**
 * Keeps the answer's pagination.current_page_all in the list, for the next request.
 */
class TopicableGoodLoadCallback extends ListLoadCallback<Good> {
    private final TopicableGoodList list;

    TopicableGoodLoadCallback(TopicableGoodList list, HttpListLoadListener<Good> listener) {
        super(listener);
        this.list = list;
    }

    @Override
    protected void onPage(HttpResponse<List<Good>> body) {
        // Metadata that is not a map, a missing pagination map, or a non-number value leaves
        // mPageAll unchanged.
        if (!(body.metaData instanceof Map)) {
            return;
        }
        Object pagination = ((Map<?, ?>) body.metaData).get("pagination");
        if (pagination instanceof Map) {
            Object pageAll = ((Map<?, ?>) pagination).get("current_page_all");
            if (pageAll instanceof Number) {
                // intValue truncates, e.g. 3.0 or 3.7 from a JSON parser both give 3.
                list.mPageAll = ((Number) pageAll).intValue();
            }
        }
    }
}
