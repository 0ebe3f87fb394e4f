package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a thread factory whose threads are named by a format with the thread's number (from 0).
 */
public class NamedThreadFactoryBuilder {
    private String nameFormat;

    public NamedThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String format = nameFormat;
        final AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, String.format(format, count.getAndIncrement()));
    }
}
