/*
 * Builds a multipart form-data request body in memory. The constructor creates the buffer and a
 * random boundary, and each addTextPart call appends one complete part through writePart.
 * openStream and getContentLength both add the closing boundary line on the fly instead of storing
 * it, so parts can still be added after either is called.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Random;

/**
 * Buffers a multipart form body in memory; each part starts with "--" plus the boundary, and the
 * body ends with the closing boundary line.
 */
public class MultipartBody implements RequestBody {

    public final byte[] BINARY_HEADER = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    public final byte[] EIGHT_BIT_HEADER = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
    /**
     * 64 symbols, from which 30 random picks make the boundary.
     */
    public static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public String boundary = null;
    public ByteArrayOutputStream buffer = null;

    public MultipartBody() {
        buffer = new ByteArrayOutputStream();
        boundary = generateBoundary();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public InputStream openStream() {
        // Takes a snapshot of the buffer at call time, so parts added later are not in a stream
        // already opened.
        return new SequenceInputStream(new ByteArrayInputStream(buffer.toByteArray()),
                new ByteArrayInputStream(("--" + boundary + "--\r\n").getBytes()));
    }

    public void addTextPart(String key, String value) {
        writePart(key, value.getBytes(), "text/plain; charset=UTF-8", EIGHT_BIT_HEADER, "");
    }

    @Override
    public long getContentLength() {
        // Must match openStream byte for byte: a 30-character boundary adds 2 + 30 + 4 = 36 bytes
        // to the buffered size.
        return buffer.toByteArray().length + ("--" + boundary + "--\r\n").getBytes().length;
    }

    public final byte[] buildPartHeaders(String name, String fileName) {
        StringBuilder headers = new StringBuilder();
        headers.append("Content-Disposition: form-data; name=\"" + name + "\"");
        // A null or an empty filename leaves out the filename attribute; addTextPart relies on
        // this by passing "".
        if (fileName != null && !"".equals(fileName)) {
            headers.append("; filename=\"" + fileName + "\"");
        }
        headers.append("\r\n");
        return headers.toString().getBytes();
    }

    public final void writePart(String key, byte[] body, String contentType, byte[] transferEncodingHeader, String filename) {
        try {
            buffer.write(("--" + this.boundary + "\r\n").getBytes());
            buffer.write(("Content-Type: " + contentType + "\r\n").getBytes());
            buffer.write(buildPartHeaders(key, filename));
            // The encoding header bytes end in a blank line, which separates the part headers from
            // the body.
            buffer.write(transferEncodingHeader);
            buffer.write(body);
            buffer.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String generateBoundary() {
        StringBuffer buffer = new StringBuffer();
        Random rand = new Random();
        int count = 30;
        for (int i = 0; i < count; i++) {
            buffer.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buffer.toString();
    }
}
