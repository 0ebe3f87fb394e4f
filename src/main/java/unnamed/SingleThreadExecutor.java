/*
 * Wraps a pool with exactly one thread and an unbounded queue, so submitted tasks run one at a
 * time in submission order. Its threads are named from the "single-pool-%d" format, and
 * getInstance returns a shared instance.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadExecutor implements Executor {
    public final ThreadPoolExecutor executor;

    public SingleThreadExecutor() {
        NamedThreadFactoryBuilder builder = new NamedThreadFactoryBuilder();
        builder.setNameFormat("single-pool-%d");
        ThreadFactory factory = builder.build();
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), factory);
    }

    /**
     * The holder class delays creating the shared executor until getInstance first touches it.
     */
    public static class SingletonHolder {
        public static SingleThreadExecutor instance = new SingleThreadExecutor();

        public static SingleThreadExecutor getInstance() {
            return instance;
        }
    }

    public static SingleThreadExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
