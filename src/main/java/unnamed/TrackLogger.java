/*
 * Builds JSON log records and passes them to a log helper under one of three channels,
 * "paas.main", "paas.performance" or "paas.autotrack". Each static logging method first checks
 * that the remote package type is 1 and otherwise sends nothing. The records are filled with the
 * shared orderId, the device id, the last known location (only after privacy consent), network,
 * satellite count and a cached battery level. setOrderId and the sending methods share the static
 * orderId. The battery cache fields are shared in the same way.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.app.BaseMapApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TrackLogger {
    /**
     * Holds the last battery percentage read by getBatteryLevel. It is reused for one minute after
     * lastBatteryQueryTime.
     */
    public static int batteryLevel = 0;
    /**
     * Holds the elapsedRealtime value of the last successful battery read. A value of 0 means no
     * read has succeeded yet.
     */
    public static long lastBatteryQueryTime = 0;

    static {
        new Date();
        new Ticker(1);
        new Ticker(1);
    }

    public static String logTime = "";

    public static TrackLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Sets the shared logTime to the current time, formatted down to seconds. The log directory is
     * chosen as "driver/" when the package type is 1 and "passenger/" otherwise.
     */
    public TrackLogger() {
        new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        StringBuilder sb = new StringBuilder();
        String rootPath = FileUtils.getRootPath();
        String logDir = rootPath + "/alog/";
        String tempDirPath;
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            tempDirPath = logDir + "driver/";
        } else {
            tempDirPath = logDir + "passenger/";
        }

        logTime = format.format(date);
        sb.append(tempDirPath).append("alog_").append(logTime).append(".txt").toString();
    }

    public static String orderId = null;

    /**
     * Sends one record to "paas.main". If any put throws, the exception is printed and the record
     * is still sent with the fields added before the failure.
     */
    public static void sendLog(String appid, String eventCode, String orderId, String remark) {
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            JSONObject record = new JSONObject();

            try {
                // An empty or null orderId argument falls back to the shared orderId. If that is
                // also null, "" is used.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = TrackLogger.orderId;
                }

                record.put("eventCode", eventCode);
                record.put("logTime", System.currentTimeMillis());
                if (orderId == null) {
                    orderId = "";
                }

                record.put("orderId", orderId);
                record.put("_yy_eid", DeviceInfo.getEid());
                Location location = null;
                // The location is read only after privacy consent. Without consent, "dif" is "".
                if (PermissionHelper.isPrivacyAgreed()) {
                    location = LocationService.getInstance().getLastLocation(false);
                }

                if (location != null) {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    record.put("dif", formatLocation(lon, lat));
                } else {
                    record.put("dif", "");
                }

                // A remark longer than 4096 characters is not sent. A small object with code
                // "4096" and a message takes its place. Shorter remarks, including null, are
                // stored as given.
                if (!TextUtils.isEmpty(remark) && remark.length() > 4096) {
                    JSONObject data = new JSONObject();
                    data.put("code", "4096");
                    data.put("msg", "日志大小超过4k，替换处理");
                    record.put("data", data);
                } else {
                    record.put("data", remark);
                }

                JSONObject data = new JSONObject();
                // Foreground maps to 0 and background to 1.
                data.put("isfore", AppStats.inForeground ? 0 : 1);
                data.put("network", NetworkInfoUtils.getNetworkType(AMapAppGlobal.getApplication()));
                data.put("gps_num", GpsInfo.getSatelliteCount());
                data.put("eq", getBatteryLevel());
                String dbm = "";
                if (PermissionHelper.isPrivacyAgreed()) {
                    // Concatenating onto "" turns the signal strength into a string. The value
                    // stays "" without consent.
                    dbm = dbm + LocationService.getInstance().getSignalStrength();
                }

                data.put("dbm", dbm);
                record.put("status", data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AliLogHelper.sendLog("paas.main", eventCode, record.toString());
            if ("sdk".equals(appid)) {
            }

            if ("native".equals(appid)) {
            }
        }

    }
    
    public void logDebug(String tag, String event) {

    }

    public void logWarning(String tag, String event) {

    }

    public void logAui(String event) {
        this.logTagged("auiLog", event);
    }

    /**
     * Uses the shared orderId. Because sendLog also falls back to it, the result is the same as
     * passing null.
     */
    public static void logEvent(String eventid, String eventCode, String remark) {
        sendLog(eventid, eventCode, orderId, remark);
    }

    public void logTagged(String tag, String event) {

    }

    /**
     * 记录map Tag参数时用到
     */
    public static void logMap(String eventid, String event, Map<String, String> params) {
        try {
            JSONObject remark = new JSONObject();
            for (String key : params.keySet()) {
                remark.put(key, params.get(key));
            }
            sendLog(eventid, event, orderId, remark.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 性能日志信息
     */

    public static void logPerformance(String eventid, String subEventid, String event, String remark) {
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            JSONObject record = new JSONObject();
            try {
                record.put("eventCode", event);
                record.put("logType", subEventid);
                record.put("_yy_eid", DeviceInfo.getEid());

                if (!TextUtils.isEmpty(remark) && remark.length() > 4096) {
                    JSONObject data = new JSONObject();
                    data.put("code", "4096");
                    data.put("msg", "日志大小超过4k，替换处理");
                    record.put("data", data);
                } else {
                    record.put("data", remark);
                }

            } catch (Exception e) {
            }

            AliLogHelper.sendLog("paas.performance", event, record.toString());
        }

    }

    /**
     * 点位日志收集
     */

    public static void logAutoTrack(String eventid, String eventCode, String remark) {
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            JSONObject record = new JSONObject();
            try {
                JSONObject properties = new JSONObject(remark);

                record.put("event", eventCode);

                properties.put("osv", android.os.Build.VERSION.RELEASE);
                properties.put("model", android.os.Build.MODEL);
                // Reads the shared orderId once into a local, so the null check and the put see
                // the same value even if setOrderId runs in between.
                String currentOrderId = orderId;
                properties.put("orderId", currentOrderId == null ? "" : currentOrderId);

                properties.put("eid", DeviceInfo.getEid());
                Location location = null;
                if (PermissionHelper.isPrivacyAgreed()) {
                    location = LocationService.getInstance().getLastLocation(false);
                }

                if (location != null) {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    properties.put("dif", formatLocation(lon, lat));
                } else {
                    properties.put("dif", "");
                }

                properties.put("net", NetworkInfoUtils.getNetworkTypeName(AMapAppGlobal.getApplication()));
                properties.put("gps", GpsInfo.getSatelliteCount());
                properties.put("eq", getBatteryLevel());

                properties.put("tm", "1");
                int[] screenSize = ScreenUtil.getScreenSize();
                // The first element of the screen-size array goes to "sch" and the second to
                // "scw".
                properties.put("sch", screenSize[0]);
                properties.put("scw", screenSize[1]);
                properties.put("mno", NetworkInfoUtils.getOperator(AMapAppGlobal.getApplication()));
                properties.put("sid", BaseMapApplication.mSid);

                record.put("properties", properties);

                // Here the limit applies to the whole serialised record. When it is exceeded, the
                // entire properties object is replaced by the placeholder.
                if (!TextUtils.isEmpty(record.toString()) && record.toString().length() > 4096) {
                    JSONObject data = new JSONObject();
                    data.put("code", "4096");
                    data.put("msg", "日志大小超过4k，替换处理");
                    record.put("properties", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AliLogHelper.sendLog("paas.autotrack", eventCode, record.toString());
            if ("sdk".equals(eventid)) {
            }

            if ("native".equals(eventid)) {
            }
        }

    }

    /**
     * Returns the cached level when the last successful read happened less than 60000 ms ago. The
     * first call always queries, because lastBatteryQueryTime starts at 0.
     */
    public static int getBatteryLevel() {
        // cached for one minute
        if (lastBatteryQueryTime > 0 && SystemClock.elapsedRealtime() - lastBatteryQueryTime < 60 * 1000) {
            return batteryLevel;
        }
        try {
            Application application = AMapAppGlobal.getApplication();
            android.os.BatteryManager manager = (android.os.BatteryManager) application.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            lastBatteryQueryTime = SystemClock.elapsedRealtime();
            return batteryLevel;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read leaves the timestamp unchanged, so the next call tries again instead
            // of caching 0.
            return 0;
        }
    }

    /**
     * Rounds each coordinate half-up to six decimals and scales it by 1e6 to an int. Each int is
     * written as 16 uppercase hex digits, longitude first, giving 32 characters. For example, 1.0
     * becomes 1000000, which is "00000000000F4240". A negative int such as -1000000 prints as its
     * 32-bit two's complement "00000000FFF0BDC0".
     */
    public static String formatLocation(double longitude, double latitude) {

        BigDecimal longitudeBD = new BigDecimal(longitude);
        longitude = longitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        BigDecimal latitudeBD = new BigDecimal(latitude);
        latitude = latitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

        int longitudeMicros = (int) (longitude * 1000000);
        String longitudeHex = String.format("%016X", longitudeMicros);
        int latitudeMicros = (int) (latitude * 1000000);
        String latitudeHex = String.format("%016X", latitudeMicros);

        return longitudeHex + latitudeHex;
    }

    /**
     * The single instance is created when this holder class is first initialised, which happens on
     * the first getInstance call.
     */
    public static class InstanceHolder {
        public static TrackLogger instance = new TrackLogger();

        public static TrackLogger getInstance() {
            return TrackLogger.InstanceHolder.instance;
        }
    }

    /**
     * Synchronized on the class, so concurrent setters run one after another. Readers of orderId
     * elsewhere do not lock.
     */
    public static synchronized void setOrderId(String id) {
        try {
            Thread.sleep(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderId = id;
    }
}
