/*
 * Checks what TrackLogger writes to its log file when NativeReporter reports an event. The report
 * helper reads back the last line of the file, which is an event code and a JSON record separated
 * by a tab. The location and signal fields are filled only once the privacy flag in shared
 * preferences is set. An over-long remark is replaced in the data field by a code. Nothing is
 * written at all unless the package_type metadata is 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackLoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the logger appends to, inside the app's files directory.
     */
    private final File log = new File(app.getFilesDir(), "alog/paas.main.log");

    /**
     * Reports one event and returns the JSON part of the last logged line, after checking that its
     * event code comes first.
     */
    private JSONObject report(String remark) throws Exception {
        NativeReporter.report("native", "antiDebug", remark);
        List<String> lines = Files.readAllLines(log.toPath());
        // A limit of 2 splits only at the first tab, so any tab inside the JSON stays in it.
        String[] record = lines.get(lines.size() - 1).split("\t", 2);
        assertEquals("antiDebug", record[0]);
        return new JSONObject(record[1]);
    }

    /**
     * The logger reads consent from this preferences file and key.
     */
    private void agreePrivacy(boolean agreed) {
        app.getSharedPreferences("SharedPreferences", 0).edit()
                .putBoolean("privacy_agreed_flag", agreed).commit();
    }

    @Test
    public void nativeReportIsLoggedWithLocationOnlyAfterPrivacyConsent() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(1.5);
        location.setLatitude(0.25);
        location.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        agreePrivacy(true);
        JSONObject record = report("{\"type\":\"CHECK_DEBUG\"}");
        assertEquals("antiDebug", record.getString("eventCode"));
        assertEquals("", record.getString("orderId"));
        assertEquals("{\"type\":\"CHECK_DEBUG\"}", record.getString("data"));
        // Longitude then latitude, each times 10^6 in 16 hex digits: 1.5 gives 1500000 = 0x16E360
        // and 0.25 gives 250000 = 0x3D090.
        assertEquals("000000000016E360000000000003D090", record.getString("dif"));
        JSONObject status = record.getJSONObject("status");
        for (String key : new String[] {"isfore", "network", "gps_num", "eq"}) {
            assertTrue(key, status.has(key));
        }
        // With consent, the signal strength field is filled.
        assertTrue(status.getString("dbm").length() > 0);

        agreePrivacy(false);
        // A 4097-character remark: without consent, dif and dbm are empty, and data becomes an
        // object with code "4096".
        record = report(new String(new char[4097]).replace('\0', 'x'));
        assertEquals("", record.getString("dif"));
        assertEquals("", record.getJSONObject("status").getString("dbm"));
        assertEquals("4096", record.getJSONObject("data").getString("code"));
    }

    @Test
    public void nothingIsSentUnlessThePackageTypeIsOne() throws Exception {
        // Sets the app's package_type metadata to 2, which is not 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("package_type", 2);
        agreePrivacy(true);
        TrackLogger.logEvent("native", "antiDebug", "{}");
        // Not even the log file is created.
        assertFalse(log.exists());
    }
}
