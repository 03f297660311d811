/*
 * Loads a list one page at a time through a request the subclass supplies, and merges each page
 * into one shared observable list. refresh and loadMore set the mode flags and call loadPage.
 * loadPage records the cursor, runs requestPage, and on the main thread either replaces the items
 * or appends them without repeating IDs. The same step reads the response's pagination to advance
 * nextPage or offset, updates totalCount, and clears hasMore once an empty page arrives. These
 * fields carry the cursor between calls, so one presenter serves one list.
 */
package com.evvarel.beauty.common;

import com.evvarel.baselibrary.data.observablelist.ObservableArrayList;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.model.BaseModel;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 列表数据处理
 */
public abstract class BaseListPresenter<T> {
    /**
     * Cursor for page-number paging; after each non-empty page it becomes currentPage + 1, so a
     * first page reported as 1 makes the next loadMore ask for page 2.
     */
    private int nextPage=1;
    /**
     * Second cursor sent with each request: the ID of the last item of the latest page when
     * offsetPaging is off, or the server's lastOffset when it is on. refresh resets it to 0.
     */
    private long offset=0;
    private int perPage=30;
    private int totalCount;
    private boolean hasMore=true;
    /**
     * refreshing and loadingMore decide how a page is merged: only refreshing true with
     * loadingMore false replaces the items; every other mix appends.
     */
    private boolean refreshing=true;
    private boolean loadingMore = false;
    /**
     * Fixed at construction; true takes the next offset from the response instead of from the last
     * item's ID.
     */
    private boolean offsetPaging = false;
    @Deprecated
    private ObservableArrayList<T> items;

    public BaseListPresenter() {
        this.items = new ObservableArrayList<>();
    }

    public BaseListPresenter(boolean offsetPaging) {
        this.offsetPaging = offsetPaging;
        this.items = new ObservableArrayList<>();
    }

    /**
     * 每页数据
     */
    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    /**
     * 总数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 列表数据
     */
    @Deprecated
    public List<T> getItems() {
        return items;
    }

    /**
     * 是否还有数据
     */
    public boolean getHasMore() {
		return hasMore;
	}

    /**
     * Starts over at page 1 and offset 0 and reopens hasMore, so a list that reached its end can
     * fetch again; the loaded page replaces all current items.
     */
    public Observable<HttpResponseWithPagination<List<T>>> refresh(){
        hasMore = true;
        refreshing = true;
        loadingMore = false;
        Logger.debug("ListPresenter", "doRefresh: mPerPage = " + perPage + " mNextPage = 1 mOffset = 0");
        return loadPage(perPage,1,0);
    }

    /**
     * When hasMore is already false no request is made and a new, empty response is returned; it
     * does not pass through the merge step, so items and cursors stay as they are.
     */
    public Observable<HttpResponseWithPagination<List<T>>> loadMore() {
        refreshing = false;
        loadingMore = true;
        if (hasMore) {
            Logger.debug("ListPresenter", "doLoadMore: mPerPage = " + perPage + " mNextPage = " + nextPage + " mOffset = " + offset);
            return loadPage(perPage, nextPage, offset);
        } else {
            // 没有更多数据时,返回一个空的数据结构
            return Observable.just(new HttpResponseWithPagination<List<T>>());
        }
    }

    /**
     * The cursor is stored before the request. If the request fails, nothing advances it, and the
     * next loadMore asks for the same page again. The page joins the items on the main thread,
     * where the list's adapter reads them.
     */
    private Observable<HttpResponseWithPagination<List<T>>> loadPage(int pageSize, int page, long pageOffset) {
        this.nextPage = page;
        this.offset = pageOffset;
        return requestPage(pageSize,page,pageOffset).observeOn(AndroidSchedulers.mainThread()).compose(new Observable.Transformer<HttpResponseWithPagination<List<T>>,
                HttpResponseWithPagination<List<T>>>() {
            @Override
            public Observable<HttpResponseWithPagination<List<T>>> call(Observable<HttpResponseWithPagination<List<T>>> source) {
                return flattenPage(source);
            }

            public Observable<HttpResponseWithPagination<List<T>>> flattenPage(Observable<HttpResponseWithPagination<List<T>>> source) {
                return source.flatMap(new Func1<HttpResponseWithPagination<List<T>>,
                        Observable<HttpResponseWithPagination<List<T>>>>() {
                    @Override
                    public Observable<HttpResponseWithPagination<List<T>>> call(
                            HttpResponseWithPagination<List<T>> pagination) {
                        return handlePage(pagination);
                    }

                    public Observable<HttpResponseWithPagination<List<T>>> handlePage(
                            HttpResponseWithPagination<List<T>> pagination) {
                        // 填充列表数据
                        if (pagination.data != null) {
                            List<T> list = pagination.data;
                            // 更新每页最后的offset
                            if (!list.isEmpty() && !offsetPaging) {
                                // Only in ID paging: a page whose last item is a BaseModel with ID
                                // 501 sets offset to 501 for the next request, while a
                                // non-BaseModel last item leaves offset unchanged.
                                T last = list.get(list.size() - 1);
                                if (last != null && last instanceof BaseModel) {
                                    offset = ((BaseModel) last).getId();
                                }
                            }
                            // 列表数据处理
                            if ((refreshing && !loadingMore)) {
                                items.reset(list);// 刷新的情况要把原来的先清掉
                            } else {
                                items.addAll(removeDuplicates(list)); // 添加的方式,则处理重复的ID
                            }
                            Logger.debug("ListPresenter", "fetchDataFromNet: load list.size = " + list.size());
                        }
                        // 填充分页数据
                        HttpResponseWithPagination.Pagination page = pagination.pagination;
                        if (page != null) {
                            totalCount = page.total;
                            if (offsetPaging) {
                                offset = page.lastOffset;        // 使用最后的ID来获取下一页
                            } else {
                                // 判断能否继续加载
                                if (pagination.data != null && !pagination.data.isEmpty()) {
                                    // Guarded by non-empty data so an empty final page does not
                                    // push the page number past the end.
                                    nextPage = page.currentPage + 1;
                                }
                            }
                        }
                        // An empty or null page means the last page has been passed.
                        if (pagination.data == null || pagination.data.isEmpty()) {
                            hasMore = false;
                        }
                        return RxUtils.just(pagination);
                    }
                });
            }
        });
    }

    /**
     * 由子类实现如何请求分页数据
     */
    protected abstract Observable<HttpResponseWithPagination<List<T>>> requestPage(int pageSize, int page,long pageOffset);

    /**
     * 处理重复的ID
     */
    private List<T> removeDuplicates(List<T> list) {
        // Removes, in place from the given list, every BaseModel whose ID already appears among
        // the current items; items of other types always stay. With no current items the list
        // comes back untouched, and the list returned is always the one passed in.
        if (list == null || list.isEmpty() || items.isEmpty()) {
            return list;
        }

        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (item instanceof BaseModel) {
                BaseModel baseModel =(BaseModel) item;
                if(containsId(baseModel.getId())){
                    iterator.remove();
                }
            }
        }

        return list;
    }

    /**
     * Linear scan over the current items; items that are not BaseModel never match.
     */
    private boolean containsId(long id) {
        for(T t:items){
            if(t instanceof BaseModel){
               BaseModel baseModel =(BaseModel)t;
                if(baseModel.getId() == id){
                    return true;
                }
            }
        }
        return false;
    }
}
