/*
 * Exercises WingApplication.onCreate's startup-crash guard and its storage path migration by
 * editing its preference files and calling onCreate again on the running application. The guard
 * compares the dump time in "dumpcrash_pref" with the launch time in "crash_record". A dump 15000
 * ms after launch counts as a crash, while 15001 ms, -1 ms or no dump resets the count. On the
 * third counted crash the setup is skipped, which the tests detect through the "oneTime" key.
 */
package cymerio.com.blm.business.wing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WingApplicationTest {
    private final WingApplication app = (WingApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences record = app.getSharedPreferences("crash_record", Context.MODE_PRIVATE);
    private final SharedPreferences dump = app.getSharedPreferences("dumpcrash_pref", Context.MODE_PRIVATE);
    private final SharedPreferences property = app.getSharedPreferences("save_property_data", Context.MODE_PRIVATE);

    /** Launches the app again after a dump written {@code gap} ms after the last launch. */
    private void relaunchAfterDump(Long gap) {
        // The gap is measured from the launch time stored by the previous onCreate, and is 0 when
        // none is stored.
        long launchTime = record.getLong("launch_time", 0);
        if (gap == null) {
            // A null gap removes the dump time, so the launch sees no crash dump.
            dump.edit().remove("dumpcrash_starttime").commit();
        } else {
            dump.edit().putString("dumpcrash_starttime", String.valueOf(launchTime + gap)).commit();
        }
        // Clearing this file makes contains("oneTime") show whether this launch ran the setup.
        property.edit().clear().commit();
        app.onCreate();
    }

    @Test
    public void thirdLaunchAfterStartupCrashesSkipsTheSetup() {
        // Launches 1 and 2 count 1 and 2 and still run the setup. Launch 3 counts 3 and skips it.
        for (int launch = 1; launch <= 3; launch++) {
            relaunchAfterDump(15_000L);
            assertEquals(launch, record.getInt("crash_count", 0));
            assertEquals(launch < 3, property.contains("oneTime"));
        }
    }

    @Test
    public void lateEarlyOrMissingDumpResetsTheCount() {
        // 15001 ms is one past the window, -1 ms is before the launch, and null means no dump.
        // Each resets a count of 2 to 0 and the setup runs.
        for (Long gap : new Long[] {15_001L, -1L, null}) {
            record.edit().putInt("crash_count", 2).commit();
            relaunchAfterDump(gap);
            assertEquals(0, record.getInt("crash_count", -1));
            assertEquals(true, property.contains("oneTime"));
        }
    }

    @Test
    public void oldOfflinePathMovesToOfflineAndVoicePaths() {
        SharedPreferences paths = app.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        // Only the old key is present. onCreate copies its value to both new keys and removes the
        // old one.
        paths.edit().putString("offline_data_storage", "/sdcard/old").commit();
        app.onCreate();
        assertEquals("/sdcard/old", paths.getString("OFFLINE", null));
        assertEquals("/sdcard/old", paths.getString("DRIVE_VOICE", null));
        assertFalse(paths.contains("offline_data_storage"));
    }
}
