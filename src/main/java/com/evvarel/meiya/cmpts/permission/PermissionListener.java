package com.evvarel.meiya.cmpts.permission;

/**
 * 权限回调接口。
 */
public interface PermissionListener {
    /**
     * 拥有权限时的操作。
     */
    void doWithPermissionAllow();
}
