/*
 * Outcome of a successful page load: the item count and whether paging has ended.
 */
package cn.talrolor.meiya.data.http;

public class HttpResult {
    public boolean loadComplete = false;
    public int count = 0;
}
