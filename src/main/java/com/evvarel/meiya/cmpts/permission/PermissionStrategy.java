/*
 * Contract for a permission flow: check whether the caller holds a permission, ask the user if
 * not, and handle the system's answer.
 */
package com.evvarel.meiya.cmpts.permission;

import android.annotation.TargetApi;

/**
 * 权限应用策略。
 */
public interface PermissionStrategy {

    /**
     * URI scheme prefix for package URIs.
     */
    String PACKAGE_URL_SCHEME = "package:"; // 方案

    /**
     * 检查调用者是否有指定的权限。
     */
    @TargetApi(23)
    void checkPermission();

    /**
     * 如果调用者没有指定的权限,则从用户处请求权限。
     */
    void requestPermission();

    /**
     * 处理权限请求结果的回调。
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults);
}
