package unnamed;

import java.io.InputStream;

/**
 * A request body that is sent from a stream of known length.
 */
public interface RequestBody {
    InputStream openStream();

    long getContentLength();

    void onFinish();
}
