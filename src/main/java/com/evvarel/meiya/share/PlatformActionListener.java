package com.evvarel.meiya.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Each callback gets both platform and action, so one listener can tell apart results from several
 * operations.
 */
public interface PlatformActionListener {

    /**
     * 当操作成功会离调用
     * @param platform 平台名称
     * @param action 操作类型
     * @param data 执行结束后的数据这，对于不同的操作复数，同时不同平台提供的数据也不同。
     */
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    /**
     * 当操作出错时回调
     * @param platform 平台名称
     * @param action 操作类型
     * @param t 操作异常
     */
    void onError(Platform platform, int action, Throwable t);

    /**
     * 当取消时会到调用
     * @param platform 平台名称
     * @param action 操作类型
     */
    void onCancel(Platform platform, int action);
}
