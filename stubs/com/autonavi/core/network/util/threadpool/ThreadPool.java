// Stand-in for the map maker's thread pool: a fixed number of named threads that run the tasks
// in the order given (priority and tag only name the task here).
package com.autonavi.core.network.util.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private final ExecutorService executor;

    public ThreadPool(String name, int size) {
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(size, task -> {
            Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task, int priority, String tag) {
        executor.execute(task);
    }
}
