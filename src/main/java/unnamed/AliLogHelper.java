package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The log sink: each record is appended as one line, "topic TAB content", to the file of its log
 * store, alog/&lt;store&gt;.log under the app's files directory.
 */
public class AliLogHelper {
    public static synchronized void sendLog(String store, String topic, String content) {
        File dir = new File(ContextHolder.getInstance().application.getFilesDir(), "alog");
        dir.mkdirs();
        String line = topic + "\t" + content.replace('\n', ' ') + "\n";
        try (FileOutputStream out = new FileOutputStream(new File(dir, store + ".log"), true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorReporter.report(e, "alog", "sendLog");
        }
    }
}
