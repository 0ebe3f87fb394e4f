/*
 * Reads a text block stored at the very end of a file, laid out as payload bytes, then a two-byte
 * little-endian payload length, then the ZipChannelMagic.MAGIC marker as the final bytes.
 * readComment works backwards from the end: it checks the magic, reads the length just before it,
 * then decodes the payload before that as UTF-8.
 */
package unnamed;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipCommentReader {
    public static boolean matchesMagic(byte[] magic) {
        if (magic.length != ZipChannelMagic.MAGIC.length) {
            return false;
        }
        for (int i = 0; i < ZipChannelMagic.MAGIC.length; i++) {
            if (magic[i] != ZipChannelMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static String readComment(File file) throws Exception {
        RandomAccessFile apk = null;
        try {
            apk = new RandomAccessFile(file, "r");
            long fileLength = apk.length();

            // read magic
            byte[] magic = new byte[ZipChannelMagic.MAGIC.length];
            apk.seek(fileLength - ZipChannelMagic.MAGIC.length);
            apk.readFully(magic);

            if (!matchesMagic(magic)) {
                throw new Exception("zip v1 magic not found");
            }
            apk.seek(fileLength - ZipChannelMagic.MAGIC.length - 2);
            // The length is read as a signed short, so any stored value above 32767 comes out
            // negative and is rejected along with zero.
            int channelSize = readLittleEndianShort(apk);
            if (channelSize <= 0) {
                throw new Exception("zip channel info not found");
            }

            apk.seek(fileLength - ZipChannelMagic.MAGIC.length - 2 - channelSize);
            byte[] channelBuff = new byte[channelSize];
            apk.readFully(channelBuff);
            // convert to string
            return new String(channelBuff, "UTF-8");
        } finally {
            // Closing in finally releases the file handle on every exit, including each thrown
            // exception.
            if (apk != null) {
                apk.close();
            }
        }
    }

    public static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] data = new byte[2];
        in.readFully(data);
        return ByteBuffer.wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getShort(0);
    }
}
