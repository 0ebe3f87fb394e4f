package unnamed;

/**
 * Guard thread: the process exits when a debugger is attached.
 */
public class SafeGuardRunnable implements Runnable {
    @Override
    public void run() {
        if (DebugGuard.checkDebugger()) {
            System.exit(0);
        }
    }
}
