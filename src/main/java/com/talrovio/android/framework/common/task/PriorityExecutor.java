package com.talrovio.android.framework.common.task;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程池：最多 poolSize 个线程，排队的任务按提交顺序（fifo）或倒序（lifo）执行；空闲线程 1 秒后退出
 */
public class PriorityExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 5;
    private static final AtomicLong SEQ = new AtomicLong();

    private final ThreadPoolExecutor mThreadPoolExecutor;

    public PriorityExecutor(boolean fifo) {
        this(CORE_POOL_SIZE, fifo);
    }

    public PriorityExecutor(int poolSize, final boolean fifo) {
        mThreadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, new Comparator<Runnable>() {
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        int c = Long.compare(((Task) a).seq, ((Task) b).seq);
                        return fifo ? c : -c;
                    }
                }));
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(new Task(runnable));
    }

    private static final class Task implements Runnable {
        final long seq = SEQ.getAndIncrement();
        final Runnable runnable;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
