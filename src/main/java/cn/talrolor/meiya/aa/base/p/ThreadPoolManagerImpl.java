/*
 * Lazily creates one shared ThreadPoolExecutor reached through getInstance. execute logs each
 * submission and passes it to that pool.
 */
package cn.talrolor.meiya.aa.base.p;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器，管理多个页面  任务  线程
 */
public class ThreadPoolManagerImpl implements ThreadPoolManager {
    public static final Logger logger = APP.loggerFactory.getLogger("ThreadPoolManager");
    //保证线程池单例情况
    private static ThreadPoolManagerImpl instance;
    //线程池的管理类
    private ThreadPoolExecutor executor;
    public static ThreadPoolManagerImpl getInstance(){
        if (instance==null) {
            instance = new ThreadPoolManagerImpl();
        }
        return instance;
    }


    private ThreadPoolManagerImpl() {
        // 初始化线程池
        logger.debug("init");
        // With both core threads busy, the next 10 tasks wait in the queue and tasks 13 to 15
        // start extra threads. A 16th task arriving then is rejected. A keep-alive of 0 ends an
        // extra thread as soon as it idles.
        executor = new ThreadPoolExecutor(2,//coreThreadPoolSize   核心池线程数量
                5, //maximumPoolSize    最多的线程数量
                0L, //keepAliveTime     空闲时间
                TimeUnit.SECONDS,//空闲时间的单位
                new ArrayBlockingQueue<Runnable>(10),//任务队列  阻塞队列  如果没有任务到来，任务队列中的线程会阻塞知道有任务到来
                new ThreadPoolExecutor.AbortPolicy(){   //拒绝策略：只记录日志，任务被丢弃
                    // Overriding AbortPolicy's method means no RejectedExecutionException reaches
                    // execute's caller, which cannot tell that the task was dropped.
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        logger.debug("rejectedExecution: ");
                    }
                });
    }


    @Override
    public void execute(Runnable r){
        logger.debug("addThread: ");
        executor.execute(r);
    }

}
