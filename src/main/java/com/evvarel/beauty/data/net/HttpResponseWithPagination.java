/*
 * Generic wrapper for list responses. data holds the payload of type T and pagination holds the
 * paging details, both filled by Gson from the response JSON.
 */
package com.evvarel.beauty.data.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpResponseWithPagination<T> implements Serializable {
    public static class Pagination implements Serializable{
        public int total;
        @SerializedName("last_page")
        public int lastPage;
        @SerializedName("current_page_all")
        public int currentPageAll;
        @SerializedName("current_page")
        public int currentPage;
        @SerializedName("per_page")
        public int perPage;
        @SerializedName("is_skip")
        public int isSkip;
        /**
         * The offsets are long, unlike the int page counters.
         */
        @SerializedName("last_offset")
        public long lastOffset;
        @SerializedName("current_offset")
        public long currentOffset;

    }

    public Pagination pagination;

    public T data;
}
