/*
 * Global-layout listener meant to run once: on its first callback it unregisters itself from the
 * stored view's tree observer and only then calls the subclass's onLayoutReady, so register it on
 * that same view's observer.
 */
package cn.talrolor.meiya.aa.widget;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 只用一次的观察者类，当View取得Global_layout变化的时候的监听器
 */
public abstract class OnceOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    View view;

    public OnceOnGlobalLayoutListener(View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older devices need
        // the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)//用一次就删除当前监听器
            view.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(
                            this);
        else view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        onLayoutReady();//只执行这次layout变化的操作
    }

    public abstract void onLayoutReady();

}
