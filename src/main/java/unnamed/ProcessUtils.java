package unnamed;

import android.app.Application;

/**
 * Tells the app's main process (named as the package) from its others (":resident").
 */
public class ProcessUtils {
    public static boolean isMainProcess() {
        Application app = ContextHolder.getInstance().application;
        return app.getPackageName().equals(Application.getProcessName());
    }
}
