/*
 * Reads app strings through the context AppRuntime holds, so callers need no context.
 */
package unnamed;

/**
 * The app's resources.
 */
public class ResourceUtils {
    public static String getString(int id) {
        return AppRuntime.getContext().getString(id);
    }
}
