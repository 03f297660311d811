/*
 * Carries an error code and message as an IOException, so it can be thrown from OkHttp
 * interceptors and reach callers as a network failure. The code holds either the server's own code
 * or an HTTP status, as set by the response check in ApiClient.
 */
package com.evvarel.beauty.data.net;

import java.io.IOException;

/**
 * Api Exception
 *
 */
public class ApiException extends IOException {
    /**
     * Compared with the HTTP status in ApiClient, so any other status, even another 2xx, counts as
     * an error.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_USER_FORBID = -2;
    public static final int CODE_BIZ_ALREADY_REGISTER = -206;
    public static final int CODE_BIZ_NOT_REGISTER = -207;
    public static final int CODE_BIZ_PASSWORD_ERROR_MAX_COUNT = -208;
    public static final int CODE_BIZ_THIRD_COUNT = -216;
    public static final int CODE_INPUT_LESS = -3;//输入错误
    public static final int CODE_CANCEL_PUBLISH = 8;
    public static final int CODE_NO_ALPHA=-1;
    public static final int CODE_NO_CONTENT = -400;//内容已删除
    public static final int CODE_BIZ_VERIFY_CODE_SEND_5_TIMES = -204;//你的手机已达上限
    public static final int CODE_NO_SHARE =-9;
    /**
     * 当前无网络
     */
    public static final int CODE_NETWORK_NOT_CONNECTED = 1;
    public static final int CODE_NETWORK_TIMEOUT = 3;
    /**
     * 未知的错误
     */
    public static final int CODE_NETWORK_UNKNOWN = 2;
    public static final int CODE_NETWORK_DNS_FAILED = 11;
    private String msg;
    private int code;

    public ApiException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Leaves code at 0, which matches none of the constants above.
     */
    public ApiException(String msg) {
        this.msg = msg;
    }

    public ApiException(int code, String msg, Throwable e) {
        super(msg, e);

        this.code = code;
        this.msg = msg;
    }

    public static String getApiExceptionMessage(int code) {
        return "";
    }

    public int getCode() {
        return code;
    }

    public boolean isContentDeletedError() {
        return CODE_NO_CONTENT == code;
    }

    /**
     * Returns the stored msg rather than the superclass message; only the three-argument
     * constructor also passes msg to IOException.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
