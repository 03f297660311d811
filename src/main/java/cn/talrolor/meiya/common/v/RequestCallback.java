/*
 * Generic result callback: onSuccess carries typed data, onFailure an untyped reason.
 */
package cn.talrolor.meiya.common.v;

public interface RequestCallback<T> {
    void onSuccess(T data);
    void onFailure(Object reason);
}
