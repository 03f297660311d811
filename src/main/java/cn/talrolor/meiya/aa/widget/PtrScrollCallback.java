/*
 * Callback that receives one integer scroll position value.
 */
package cn.talrolor.meiya.aa.widget;

public interface PtrScrollCallback {
    public void onScrollPosition(int p);
}
