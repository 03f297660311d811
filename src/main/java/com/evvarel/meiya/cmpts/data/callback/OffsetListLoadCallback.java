package com.evvarel.meiya.cmpts.data.callback;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

import java.util.List;
import java.util.Map;

/**
 * The load callback of offset (cursor) lists: the answer's pagination.last_offset is handed to
 * the provider, which keeps it for the next page.
 */
public class OffsetListLoadCallback<T> extends ListLoadCallback<T> {
    private final OffsetParamProvider provider;

    public OffsetListLoadCallback(HttpListLoadListener<T> listener, OffsetParamProvider provider) {
        super(listener);
        this.provider = provider;
    }

    @Override
    protected void onPage(HttpResponse<List<T>> body) {
        Long lastOffset = readLastOffset(body.metaData);
        if (lastOffset != null && provider != null) {
            provider.onLastOffset(lastOffset);
        }
    }

    static Long readLastOffset(Object metaData) {
        if (!(metaData instanceof Map)) {
            return null;
        }
        Object pagination = ((Map<?, ?>) metaData).get("pagination");
        if (!(pagination instanceof Map)) {
            return null;
        }
        Object last = ((Map<?, ?>) pagination).get("last_offset");
        if (last instanceof Number) {
            return ((Number) last).longValue();
        }
        if (last instanceof String) {
            try {
                return Long.parseLong((String) last);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gives the offset the next page starts from, and is told the offset each page ends at.
     */
    public abstract static class OffsetParamProvider {
        public abstract String findOffset();

        public void onLastOffset(long lastOffset) {
        }
    }
}
