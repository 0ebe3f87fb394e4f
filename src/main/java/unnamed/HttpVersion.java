/*
 * Defines an HTTP protocol version on top of ProtocolVersion, always named HTTP, and exposes a
 * shared HTTP/1.1 instance.
 */
package unnamed;

import java.io.Serializable;

public final class HttpVersion extends ProtocolVersion implements Serializable {
    public static final HttpVersion HTTP_1_1;

    static {
        // 校验 HTTP/0.9 与 HTTP/1.0 的版本参数
        CommonUtils.checkNotBlank("HTTP", "Protocol name");
        CommonUtils.checkNotNegative(0, "Protocol minor version");
        CommonUtils.checkNotNegative(9, "Protocol minor version");
        CommonUtils.checkNotBlank("HTTP", "Protocol name");
        CommonUtils.checkNotNegative(1, "Protocol minor version");
        CommonUtils.checkNotNegative(0, "Protocol minor version");
        // Assigned only after every check above has returned, when the class is first initialised.
        HTTP_1_1 = new HttpVersion(1, 1);
    }

    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);
    }
}
