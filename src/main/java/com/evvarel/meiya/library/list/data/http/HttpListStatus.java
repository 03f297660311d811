package com.evvarel.meiya.library.list.data.http;

/**
 * Result of one page load: the page's item count and whether it was the last page.
 */
public class HttpListStatus {
    public boolean isLoadComplete;
    public int count;
}
