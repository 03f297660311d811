/*
 * Callback pair for a trade request: a TradeResponse on success or an HttpException on failure.
 */
package com.evvarel.meiya.cmpts.rest.trade;

import com.evvarel.meiya.library.list.base.HttpException;

public interface RetrofitResponseCallback<T> {
    void onSuccess(TradeResponse<T> data);

    void onException(HttpException exception);
}
