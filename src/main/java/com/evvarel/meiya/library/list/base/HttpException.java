/*
 * An exception that carries an integer error code along with its message. Positive codes are
 * defined on the client side, and the server's business codes are negative. Helper methods
 * classify an error by code: network errors are codes 1, 2 and 3, and the not-exist checks match
 * any code whose decimal text starts with "-4".
 */
package com.evvarel.meiya.library.list.base;

public class HttpException extends Exception {

    /**
     * Both constructors overwrite this, so CODE_UNKNOWN remains only as the field's initial value.
     */
    private int mCode = CODE_UNKNOWN;
    /**
     * Both constructors overwrite this with msg, including a null msg.
     */
    private String mMessage = "";

    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_HTTP_BASE = 1000;
    public static final int CODE_UPLOAD_FILE_BASE = 2000;

    /**
     * 客户端定义的错误码
     */
    public static final int CODE_NETWORK_NOT_CONNECTED = 1;
    public static final int CODE_NETWORK_UNKNOWN = 2;
    public static final int CODE_NETWORK_TIMEOUT= 3;
    public static final int CODE_CONVERSION= 4;
    public static final int CODE_DATA_IS_NULL= 6;
    public static final int CODE_IMAGE_COMPRESS = 7;
    public static final int CODE_CANCEL_PUBLISH = 8;
    public static final int CODE_HTTP_LIST_LOADING = 9;
    public static final int CODE_HTTP_LIST_LOADER_NOT_SET= 10;
    public static final int CODE_NETWORK_DNS_FAILED= 11;

    /**
     * 服务器返回的错误码 (必须是负数)
     */
    public static final int CODE_BIZ_PUBLISH_FORBIDDEN = -100;

    public static final int CODE_BIZ_POST_NOT_EXIST= -401;

    public static final int CODE_BIZ_COMMENT_NOT_EXIST= -402;

    public static final int CODE_BIZ_VERIFY_CODE_SEND_5_TIMES= -204;

    public static final int CODE_BIZ_ALREADY_REGISTER= -206;

    public static final int CODE_BIZ_NOT_REGISTER= -207;

    public static final int CODE_BIZ_TUTORIALS_NOT_EXIST= -405;

    public HttpException(int code, String msg) {
        super(msg);
        mCode = code;
        mMessage = msg;
    }

    public HttpException(int code, String msg, Throwable t) {
        super(msg, t);
        mCode = code;
        mMessage = msg;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * This overrides Throwable.getMessage and returns the stored msg.
     */
    public String getMessage() {
        return mMessage;
    }


    public String getErrorDescription() {
        final Throwable cause = getCause();
        // For example, the message "timeout" with a cause SocketTimeoutException("read") yields
        // "timeout, SocketTimeoutException, read"; with no cause, it yields just "timeout".
        return getMessage() + (cause == null ? "" : ", " + cause.getClass().getSimpleName() + ", " + cause.getMessage());
    }

    public boolean isNetworkError() {
        return getCode() == CODE_NETWORK_UNKNOWN || getCode() == CODE_NETWORK_NOT_CONNECTED || getCode() == CODE_NETWORK_TIMEOUT;
    }

    public boolean isNotExist() {
        // The check is on the text, so -401 gives "-401" and is true, -100 is false, and -4 or
        // -4000 would also match.
        return (getCode() + "").startsWith("-4");
    }


    public boolean isContentDeletedError() {
        // This is the same test as isNotExist, so the two always agree.
        return (getCode() + "").startsWith("-4");
    }
}
