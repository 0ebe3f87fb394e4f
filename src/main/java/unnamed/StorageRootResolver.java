package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The default root of the app's stored data: its external files folder, else its internal one.
 */
public class StorageRootResolver {
    public static String getDefaultRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
