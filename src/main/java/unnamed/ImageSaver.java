package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes images to files.
 */
public class ImageSaver {
    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to the path.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Could not encode " + path);
            }
        }
    }
}
