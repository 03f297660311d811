/*
 * Provides RxJava transformers that turn streams of Retrofit Response objects into streams of
 * their payloads. unwrapBody emits each response's body. unwrapWithPagination pairs the body with
 * pagination parsed from the X-Pagination header. unwrapPaginatedBody strips that wrapper back
 * down to the body. Each one flatMaps every item through RxUtils.just.
 */
package com.evvarel.beauty.data.net;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * retrofit 响应变换器
 */
public class ResponseTransformers {
    /**
     * 将请求返回结果转换为请求的 data 内容
     */
    public static <T> Observable.Transformer<Response<T>, T> unwrapBody() {
        return new Observable.Transformer<Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<Response<T>> responseObservable) {
                return responseObservable.flatMap(new Func1<Response<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Response<T> response) {
                        // Only body() is read here; the status code and the headers are ignored.
                        return RxUtils.just(response.body());
                    }
                });
            }
        };
    }

    public static <T> Observable.Transformer<Response<T>, HttpResponseWithPagination<T>> unwrapWithPagination() {
        return new Observable.Transformer<Response<T>, HttpResponseWithPagination<T>>() {
            @Override
            public Observable<HttpResponseWithPagination<T>> call(Observable<Response<T>> responseObservable) {
                return responseObservable.flatMap(new Func1<Response<T>, Observable<HttpResponseWithPagination<T>>>() {
                    @Override
                    public Observable<HttpResponseWithPagination<T>> call(Response<T> response) {
                        HttpResponseWithPagination<T> retData = new HttpResponseWithPagination<>();
                        // The header carries JSON, which JsonUtils parses into a Pagination
                        // object.
                        String paginationJson = response.headers().get("X-Pagination");
                        // When the header is missing or empty, pagination is not assigned here and
                        // only data is filled.
                        if (!TextUtils.isEmpty(paginationJson)) {
                            retData.pagination = JsonUtils.<HttpResponseWithPagination.Pagination>fromJson(paginationJson, HttpResponseWithPagination.Pagination.class);
                        }
                        retData.data = response.body();
                        return RxUtils.just(retData);
                    }
                });
            }
        };
    }

    public static <T> Observable.Transformer<HttpResponseWithPagination<T>, T> unwrapPaginatedBody() {
        return new Observable.Transformer<HttpResponseWithPagination<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResponseWithPagination<T>> paginationObservable) {
                return paginationObservable.flatMap(new Func1<HttpResponseWithPagination<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResponseWithPagination<T> paginationData) {
                        // The pagination is dropped, and only the body captured by
                        // unwrapWithPagination is emitted.
                        return RxUtils.just(paginationData.data);
                    }
                });
            }
        };
    }
}
