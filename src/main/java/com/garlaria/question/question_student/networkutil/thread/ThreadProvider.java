/*
 * Runs WorkerTask instances on one shared cached thread pool, calling each task's onStart, run and
 * onFinish in that order on a single pool thread; the provider is built lazily and reused.
 */
package com.garlaria.question.question_student.networkutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：执行网络请求等耗时任务（WorkerTask）
 */
public class ThreadProvider {
    private static ThreadProvider instance;
    private final ExecutorService executor;

    private ThreadProvider() {
        final AtomicInteger count = new AtomicInteger();
        // A thread is made only when none is idle. Threads are daemons, so they never keep the
        // process alive, and are named WorkerTask-1, WorkerTask-2 and so on.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "WorkerTask-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized ThreadProvider getInstance() {
        if (instance == null) {
            instance = new ThreadProvider();
        }
        return instance;
    }

    /**
     * 在后台执行任务：onStart → run → onFinish
     */
    public void scheduleTask(final WorkerTask task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A throw from onStart skips run, and any throw is only printed, yet onFinish
                // still runs; a throw from onFinish itself is not caught here.
                try {
                    task.onStart();
                    task.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    task.onFinish();
                }
            }
        });
    }
}
