/*
 * Exception carrying a server error code, a message and the request URL; code defaults to "-1" and
 * message to empty.
 */
package cn.talrolor.meiya.aa.base.m;

//http错误数据映射
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public String code = "-1";//响应状态码，0时代表请求成功
    public String message = "";

    public String requestUrl;

    public HttpException() {
    }

    public HttpException(final String detailMessage) {
        super(detailMessage);
    }

    public HttpException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * Returns the public message field, not the constructor's detail text, so new
     * HttpException("timeout").getMessage() returns "".
     */
    @Override
    public String getMessage() {
        return message;
    }

}
