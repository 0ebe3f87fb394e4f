/*
 * Checks the rules of several small helpers, one test each. Versions compare part by part as
 * numbers. A channel name is read back from the bytes before a trailing length and magic. A
 * countdown shows whole seconds and fires once at half time. Mixed JSON values parse to ints, and
 * a multipart text part is framed by a 30-character boundary. The remaining tests cover a
 * vendor-ROM probe that records its reflection failure, memory in KiB with a CPU-usage baseline,
 * and login results wrapped in status envelopes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules of the app's small helper classes. */
@RunWith(RobolectricTestRunner.class)
public class SmallFilesRulesTest {

    @Test
    public void versionsCompareByNumericPartsWithMissingOrTextPartsAsZero() {
        // "1" and "1.0.x" are equal because both the missing part and the text part count as 0.
        assertEquals(0, VersionComparator.compareVersions("1", "1.0.x"));
        // Parts compare as numbers: 10 beats 9, though as text "10" would sort first.
        assertEquals(1, VersionComparator.compareVersions("1.2.10", "1.2.9"));
        // A null version sorts below any real version.
        assertEquals(-1, VersionComparator.compareVersions(null, "0.1"));
    }

    /**
     * Writes the given bytes as a whole temporary file, standing for the tail of an APK.
     */
    private static File apk(byte[] trailer) throws Exception {
        File file = File.createTempFile("channel", ".apk");
        Files.write(file.toPath(), trailer);
        return file;
    }

    @Test
    public void zipCommentGivesTheChannelBeforeItsLengthAndMagic() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("PK zip body".getBytes());
        // In UTF-8 the two CJK characters take 3 bytes each and "a" takes 1, so the comment is 7
        // bytes, matching the length bytes 7, 0 that follow.
        out.write("渠道a".getBytes(StandardCharsets.UTF_8));
        out.write(new byte[] {7, 0});
        out.write(ZipChannelMagic.MAGIC);
        assertEquals("渠道a", ZipCommentReader.readComment(apk(out.toByteArray())));

        out.reset();
        // The second bad file has the magic, but its length field is 0.
        out.write(new byte[] {'P', 'K', 0, 0});
        out.write(ZipChannelMagic.MAGIC);
        // Both a file without the magic and one with a zero length must fail with a message
        // starting "zip".
        for (byte[] bad : new byte[][] {"PK no magic here".getBytes(), out.toByteArray()}) {
            try {
                ZipCommentReader.readComment(apk(bad));
                throw new AssertionError("read a channel from a file without one");
            } catch (Exception expected) {
                // The message doubles as the assertion text, so a wrong failure shows what was
                // thrown.
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("zip"));
            }
        }
    }

    @Test
    public void countDownShowsWholeSecondsAndCallsBackAtHalfTime() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        int[] halves = {0};
        // A 10-second countdown ticking every 500 ms; its half-time callback is counted in halves.
        CountDownTextTimer timer = new CountDownTextTimer(text, 10_000, 500, () -> halves[0]++);
        timer.onTick(9_500);
        // 9500 ms left is shown as whole seconds, rounded down to 9s.
        assertEquals("9s", text.getText().toString());
        timer.onTick(5_500);
        assertEquals(0, halves[0]);
        // Only the tick at exactly half of 10000 ms, that is 5000, fires the callback; 5500 did
        // not.
        timer.onTick(5_000);
        assertEquals(1, halves[0]);
        timer.onFinish();
        assertEquals("", text.getText().toString());
        // For a 15-second timer, half time is 7500 ms, so this single tick fires it.
        new CountDownTextTimer(text, 15_000, 500, () -> halves[0]++).onTick(7_500);
        assertEquals(2, halves[0]);
    }

    @Test
    public void jsonValuesParseToIntsAndBadTextToNull() {
        ScanConfig config = new ScanConfig();
        config.setJsonValues("[1, \"x\", \"3\", 2.9]");
        // Each value becomes an int: a number stays, "3" is parsed, text that is not a number
        // gives 0, and 2.9 is cut to 2.
        assertArrayEquals(new int[] {1, 0, 3, 2}, config.parseJsonValues());
        config.setJsonValues("{\"a\":1}");
        // A JSON object instead of an array gives null.
        assertNull(config.parseJsonValues());
    }

    @Test
    public void multipartTextPartIsFramedByTheBoundary() throws Exception {
        MultipartBody body = new MultipartBody();
        body.addTextPart("name", "value");
        // Each line of the part ends in CRLF, and the closing boundary adds a trailing "--".
        String expected = "--" + body.boundary + "\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Disposition: form-data; name=\"name\"\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n"
                + "value\r\n"
                + "--" + body.boundary + "--\r\n";
        byte[] sent = body.openStream().readAllBytes();
        assertEquals(expected, new String(sent));
        // The declared content length must equal the bytes actually streamed.
        assertEquals(sent.length, body.getContentLength());
        assertTrue(body.boundary.matches("[-_0-9a-zA-Z]{30}"));
    }

    @Test
    public void romCheckWithoutTheVendorClassIsAFailedResult() {
        // Under Robolectric the vendor class is absent, so the value is null and the
        // ClassNotFoundException is kept.
        ReflectionResult<Boolean> result = RomDetector.checkFlymeRom();
        assertNull(result.value);
        assertTrue(result.error instanceof ClassNotFoundException);
    }

    @Test
    public void processMonitorGivesKibAndAProcStatBaselineFirst() {
        // Sets the shadow pid to the pid of the JVM running the test, so per-process figures
        // describe this process.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        ProcessMonitor.MemorySnapshot memory = ProcessMonitor.INSTANCE.getJvmMemoryInfo();
        // Memory is reported in KiB: the JVM's maxMemory divided by 1024.
        assertEquals(Runtime.getRuntime().maxMemory() / 1024.0, memory.getMaxMemory(), 0.001);

        // The first CPU reading only sets a baseline and returns 0.
        assertEquals(0f, ProcessMonitor.INSTANCE.getCpuUsageByProcStat(), 0f);
        // About 300 ms of busy work gives the second reading some CPU time to measure.
        long end = System.nanoTime() + 300_000_000L;
        while (System.nanoTime() < end) {
            Math.sqrt(end);
        }
        assertTrue(ProcessMonitor.INSTANCE.getCpuUsageByProcStat() > 0f);
    }

    @Test
    public void loginCallbacksCarryTheirStatusAndDropBadInput() {
        List<String> sent = new ArrayList<>();
        String original = "{\"code\":\"600000\",\"msg\":\"ok\",\"token\":\"t1\"}";
        // Success keeps the whole response under status "1". Failure gives status "0" and drops
        // the token. Text that is not JSON and null input send nothing, and cancel sends status
        // "-1" alone.
        LoginCallbackHelper.sendOriginalSuccess(original, sent::add);
        LoginCallbackHelper.sendOriginalFailure(original, sent::add);
        LoginCallbackHelper.sendOriginalFailure("not json", sent::add);
        LoginCallbackHelper.sendOriginalSuccess(null, sent::add);
        LoginCallbackHelper.sendCancel(sent::add);
        assertEquals(List.of(
                "{\"status\":\"1\",\"data\":{\"code\":\"600000\",\"msg\":\"ok\",\"token\":\"t1\"}}",
                "{\"status\":\"0\",\"data\":{\"code\":\"600000\",\"msg\":\"ok\"}}",
                "{\"status\":\"-1\"}"), sent);
    }
}
