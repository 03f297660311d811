/*
 * Hands a Runnable to an executor; ThreadPoolManagerImpl implements it.
 */
package cn.talrolor.meiya.aa.base.p;

/**
 * 在执行任务较多的页面  使用此工具类
 */
public interface ThreadPoolManager {
    public void execute(Runnable r);

}
