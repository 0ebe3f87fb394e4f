/*
 * Base for background gather tasks that share a running flag, a paused flag, a read-write lock and
 * a handler bound to the given looper; subclasses supply start, stop, pause and resume.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class GatherTask {
    /**
     * 是否处于运行状态
     */
    public boolean isRunning;
    public boolean isPaused;
    public AmapHandler handler;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static String gatherKey = "ice_gather";

    public GatherTask(AmapLooper looper) {
        // Every construction overwrites the static key shared by all instances with the value
        // GatherKeys returns at that moment.
        gatherKey = GatherKeys.current();
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();
}
