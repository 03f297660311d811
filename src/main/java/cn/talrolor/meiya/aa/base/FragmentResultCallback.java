/*
 * Receives a result code and optional Intent data from a fragment.
 */
package cn.talrolor.meiya.aa.base;

import android.content.Intent;

/**
 * 模拟类似于 startActivityForResult 流程
 */
public interface FragmentResultCallback {

    void onResult(int code, Intent data);
}
