package com.evvarel.meiya.cmpts.rest.signature;

import okhttp3.Request;

public interface SignaturedRequestBuilder {
    /**
     * 构建签名后的请求
     *
     * @return 签名后的请求
     * @throws Exception 异常
     */
    Request build() throws Exception;
}
