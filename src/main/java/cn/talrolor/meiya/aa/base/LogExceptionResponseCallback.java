/*
 * Wraps another ResponseCallBack and passes both outcomes through to it. Each exception's code and
 * message is logged at debug level before it is forwarded, and a null delegate is allowed, in
 * which case nothing is forwarded.
 */
package cn.talrolor.meiya.aa.base;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;

import com.evvarel.logger.Logger;

/**
 *  代理BaseProcess.ResponseCallBack
 *  收到错误请求的时候打印一条log
 *
 */
public class LogExceptionResponseCallback<T> implements BaseProcess.ResponseCallBack<T> {

    public static final Logger LOGGER = APP.loggerFactory.getLogger("LogExceptionResponseCallback");

    BaseProcess.ResponseCallBack<T> delegate;

    public LogExceptionResponseCallback(BaseProcess.ResponseCallBack<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(HttpResponse<T> httpResponse) {
        if (delegate != null) {
            delegate.onResponse(httpResponse);
        }
    }

    @Override
    public void onException(HttpException httpException) {
        // The log entry is written before forwarding, so it appears even if the delegate throws.
        LOGGER.debug("onException: " + httpException.code + "#" + httpException.message);

        if (delegate != null) {
            delegate.onException(httpException);
        }
    }
}
