// Stand-in for rk0, the obfuscated image loader of the app's libraries: t(context) gives a loader,
// i() asks for a bitmap, o(source) names a file path or URL, r() loads it as a future.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class rk0 {
    private String source;

    public static rk0 t(Context context) {
        return new rk0();
    }

    public rk0 i() {
        return this;
    }

    public rk0 o(String source) {
        this.source = source;
        return this;
    }

    /** Loads the bitmap on the calling thread; get() gives it, or throws what failed. */
    public Future<Object> r() {
        FutureTask<Object> task = new FutureTask<>(this::load);
        task.run();
        return task;
    }

    private Bitmap load() throws IOException {
        try (InputStream in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            return bitmap;
        }
    }
}
