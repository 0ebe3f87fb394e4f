/*
 * The constructor passes the name and both numbers through CommonUtils checks, requiring a
 * non-blank name and non-negative versions, and stores what those checks return. The fields are
 * final, so an instance never changes after it is built.
 */
package unnamed;

import java.io.Serializable;

/**
 * A protocol name with its major and minor version.
 */
public class ProtocolVersion implements Serializable {
    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersion(String protocol, int major, int minor) {
        this.protocol = CommonUtils.checkNotBlank(protocol, "Protocol name");
        this.major = CommonUtils.checkNotNegative(major, "Protocol major version");
        this.minor = CommonUtils.checkNotNegative(minor, "Protocol minor version");
    }
}
