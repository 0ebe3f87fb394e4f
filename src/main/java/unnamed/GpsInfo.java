package unnamed;

/**
 * GPS state: the satellites of the last GPS fix that {@link LocationService} read.
 */
public class GpsInfo {
    public static volatile int satelliteCount = 0;

    public static int getSatelliteCount() {
        return satelliteCount;
    }
}
