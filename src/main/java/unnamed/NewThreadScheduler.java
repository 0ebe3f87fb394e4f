package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 * Schedules work on a new thread.
 */
public final class NewThreadScheduler extends TaskScheduler {
    public static final PriorityThreadFactory defaultThreadFactory;

    public final ThreadFactory threadFactory;

    static {
        // The priority comes from the "rx3.newthread-priority" system property, default 5, clamped
        // to 1..10. For example, 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                                    Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        defaultThreadFactory = new PriorityThreadFactory("RxNewThreadScheduler", priority);
    }

    /**
     * Constructs a NewThreadScheduler with the default ThreadFactory.
     */
    public NewThreadScheduler() {
        this(defaultThreadFactory);
    }

    /**
     * Constructs a NewThreadScheduler with the given ThreadFactory.
     * @param threadFactory the factory to use
     */
    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @NonNull
    @Override
    public TaskScheduler.Worker createWorker() {
        // Each call builds a new worker from the configured thread factory.
        return new ThreadWorker(threadFactory);
    }
}
