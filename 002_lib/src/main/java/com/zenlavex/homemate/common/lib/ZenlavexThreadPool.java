package com.zenlavex.homemate.common.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pools: general tasks, socket work (connect, key, login, timers) and JSON parsing.
 */
public class ZenlavexThreadPool {

    private static volatile ZenlavexThreadPool sInstance;

    private final ExecutorService taskExecutor;
    private final ExecutorService socketExecutor;
    private final ExecutorService jsonExecutor;

    private ZenlavexThreadPool() {
        taskExecutor = Executors.newCachedThreadPool(new NamedFactory("hm-task"));
        // Socket tasks may wait on each other (e.g. a host lookup waits for DNS), so they are not
        // queued behind one thread.
        socketExecutor = Executors.newCachedThreadPool(new NamedFactory("hm-socket"));
        // Large JSON replies are parsed and stored one after the other.
        jsonExecutor = Executors.newSingleThreadExecutor(new NamedFactory("hm-json"));
    }

    public static ZenlavexThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (ZenlavexThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new ZenlavexThreadPool();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submitTask(Runnable task) {
        return taskExecutor.submit(task);
    }

    public Future<?> submitSocketTask(Runnable task) {
        return socketExecutor.submit(task);
    }

    public Future<?> submitJsonTask(Runnable task) {
        return jsonExecutor.submit(task);
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
