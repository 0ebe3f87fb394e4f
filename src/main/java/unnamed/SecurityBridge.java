package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.response.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the security SDK: signed request building, event and file uploads, model
 * info fetch and file download.
 */
public class SecurityBridge {
    /**
     * Same as buildSignedRequestJson, with raw collection types.
     */
    public static String buildSignedRequest(String str, Map map, List list) {
        return buildSignedRequestJson(str, map, list);
    }

    public static void init() {
        SecurityController.init();
    }

    /**
     * Does nothing when the url, target file or listener is null, so no listener callback fires in
     * that case. The response and headers are not passed on to the listener.
     */
    public static void downloadFile(String str, File file, DownloadListener downloadListener) {
        if (str != null && file != null && downloadListener != null) {
            DownloadRequest downloadRequest = new DownloadRequest(file.getAbsolutePath());
            downloadRequest.setUrl(str);
            FileDownloader.getInstance().downLoad(downloadRequest, new DownloadCallback() {
                @Override
                public void onError(int i, int i2) {
                    downloadListener.onError(i, i2);
                }

                @Override
                public void onFinish(HttpResponse httpResponse) {
                    downloadListener.onFinish();
                }

                @Override
                public void onProgressUpdate(long j, long j2) {
                    downloadListener.onProgressUpdate(j, j2);
                }

                @Override
                public void onStart(long j, Map<String, List<String>> map, int i) {
                    downloadListener.onStart(j, i);
                }
            });
        }
    }

    /**
     * Maps an administrative code to the form sent as "adcode". For example, "440305" becomes
     * "440300" because the last two digits are zeroed. "110105" has prefix 11, which is in the
     * listed set, so it becomes "110100". A code whose third and fourth characters are "90" is
     * returned unchanged. Values outside 110000..829999 come back as the parsed double turned into
     * a string. Empty and non-numeric input give null.
     */
    public static String getCityCodeSpecial(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            double d = Double.parseDouble(str);
            if (!(d < 110000.0d) && !(d > 829999.0d)) {
                double d2 = Math.floor(d / 10000.0d);
                if (d2 != 11.0d && d2 != 12.0d && d2 != 31.0d && d2 != 50.0d && d2 != 81.0d && d2 != 82.0d) {
                    if (!TextUtils.equals(str.substring(2, 4), "90")) {
                        // Concatenation renders the double with a fraction, e.g. "440300.0";
                        // splitting on the dot keeps only the integer digits.
                        return ("" + Math.floor(d / 100.0d) * 100.0d).split("\\.")[0];
                    }
                    return str;
                }
                return (d2 + "").split("\\.")[0] + "0100";
            }
            return d + "";
        } catch (Exception e) {
            TrackLogger.getInstance().logWarning("SecurityBridge#getCityCodeSpecial exception:" + str, null);
            return null;
        }
    }

    /**
     * Posts device, app and location details along with the given config version, md5 and sdk
     * version. Only the status code and the first response string reach the callback, which may be
     * null.
     */
    public static void fetchSdkModelInfo(String str, String str2, String str3, final SecurityCallback securityCallback) {
        AosHttpClient httpClient = new AosHttpClient(AMapAppGlobal.getApplication());
        String multiHostUrl = ApiUrlProvider.getBaseUrl() + "/api/v1/unicorn/risk/safe/getSdkModelInfo";
        String cityCode = LocationService.getInstance().getAdCode();
        HashMap hashMap = new HashMap();
        hashMap.put("sdkCode", "AED");
        hashMap.put("sdkVersion", str3);
        hashMap.put("appKey", getAppPackageName());
        hashMap.put("tenantId", DeviceInfo.getTenantId());
        hashMap.put("originalAdCode", cityCode);
        hashMap.put("configVersion", str);
        hashMap.put("md5", str2);
        // Sent next to the raw "originalAdCode"; it is null when the ad code is empty or not
        // numeric.
        hashMap.put("adcode", getCityCodeSpecial(cityCode));
        // Falls back to the device id when the diu is empty.
        hashMap.put("diu", TextUtils.isEmpty(AppInfo.getDiu()) ? AppInfo.getDeviceId() : AppInfo.getDiu());
        hashMap.put("appVersion", EngineVersions.getAppVersion());
        hashMap.put("algorithmCode", "aed");
        hashMap.put("sysType", 2);
        hashMap.put("sysVersion", Build.VERSION.RELEASE);
        hashMap.put("deviceType", Build.MODEL);
        // Either the total bytes as a long or the integer 0.
        hashMap.put("totalMem", getTotalMemory(AMapAppGlobal.getApplication()));
        // Field names handed to the signer with the params; every signed request in this class
        // uses the same three names.
        ArrayList arrayList = new ArrayList();
        arrayList.add("channel");
        arrayList.add("tenantId");
        arrayList.add("rid");
        httpClient.postSigned(multiHostUrl, hashMap, arrayList, true, new AosHttpClient.ResultCallback() {
            @Override
            public void onResult(int i, int i2, String str4, String str5) {
                SecurityCallback securityCallback2 = securityCallback;
                if (securityCallback2 == null) {
                    return;
                }
                securityCallback2.onResult(i, str4);
            }
        });
    }

    /**
     * Wraps a url in the request JSON the http client expects: url, method "post", one retry, the
     * params under "body", and the sign names under "aosSign". An empty url returns null. A null
     * map or list yields an empty body or an empty sign array. If a put throws, the partly filled
     * object is still returned.
     */
    public static String buildSignedRequestJson(String str, Map<String, Object> map, List<String> list) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", str);
            jSONObject.put("method", "post");
            jSONObject.put("retry_times", 1);
            JSONObject jSONObject2 = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jSONObject2.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jSONObject3 = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            if (list != null) {
                for (String str2 : list) {
                    jSONArray.put(str2);
                }
            }
            jSONObject3.put("sign", jSONArray);
            jSONObject3.put("aos_params", true);
            jSONObject3.put("ent", false);
            jSONObject3.put("aos_params_inbody", false);
            jSONObject.put("body", jSONObject2);
            jSONObject.put("aosSign", jSONObject3);
            jSONObject.put("bodytransfer", false);
            jSONObject.put("isNew", true);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return jSONObject.toString();
    }

    public static String getAppPackageName() {
        Application application = AMapAppGlobal.getApplication();
        if (application != null) {
            return application.getPackageName();
        }
        return null;
    }

    public static String getAudioEventUploadUrl(boolean z) {
        String str;
        if (z) {
            str = "/api/v1/unicorn/risk-channel/safe/audio-event/upload/sdkInfo/high-ratio";
        } else {
            str = "/api/v1/unicorn/risk-channel/safe/audio-event/upload/sdkInfo";
        }
        return ApiUrlProvider.getBaseUrl() + str;
    }

    public static String getEventUploadUrl(boolean z) {
        String str;
        if (z) {
            str = "/api/v1/unicorn/risk-channel/safe/event/upload/sdkInfo/high-ratio";
        } else {
            str = "/api/v1/unicorn/risk-channel/safe/event/upload/sdkInfo";
        }
        return ApiUrlProvider.getBaseUrl() + str;
    }

    /**
     * Returns Object, so the caller gets a Long from MemoryInfo.totalMem, or an Integer 0 when the
     * service is missing or the lookup throws.
     */
    public static Object getTotalMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.totalMem;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return 0;
    }

    public static void setSecurityOption(String str, int i) {
        SecurityController.setSecurityOption(str, i);
    }

    public static void setSecurityKey(String str) {
        SecurityController.setSecurityKey(str);
    }

    /**
     * A null result reports -1 to the callback. Upload types other than "EVENT" and "DATA" are
     * ignored, and the callback never fires for them. isFrequencyEvent picks the "high-ratio"
     * endpoint.
     */
    public static void dispatchResult(SecurityResult securityResult, SecurityCallback securityCallback) {
        if (securityResult == null) {
            if (securityCallback != null) {
                securityCallback.onResult(-1, "SecurityResult is null");
                return;
            }
            return;
        }
        if (TextUtils.equals(securityResult.uploadType, "EVENT")) {
            uploadEvent(securityResult, securityCallback, getEventUploadUrl(securityResult.isFrequencyEvent));
        } else if (TextUtils.equals(securityResult.uploadType, "DATA")) {
            uploadFile(securityResult, securityCallback, getAudioEventUploadUrl(securityResult.isFrequencyEvent));
        }
    }

    /**
     * All metadata travels in the query string, and the body is the encrypted file content. File
     * reading and encryption run on WorkerPool, not on the caller's thread. A missing or
     * unreadable file reports -1.
     */
    public static void uploadFile(@NonNull final SecurityResult securityResult, final SecurityCallback securityCallback, String str) {
        DebugLog.debug("Security", "SecurityBridge# 上报文件 eventType: " + securityResult.eventType + " isFrequencyEvent: " + securityResult.isFrequencyEvent + " file: " + securityResult.filePath + " url: " + str);
        final String str2 = str + "?tenantId=" + DeviceInfo.getTenantId() + "&orderId=" + securityResult.orderId + "&orderType=" + securityResult.orderType + "&orderChannel=" + securityResult.orderChannel + "&sdkCode=" + securityResult.sdkCode + "&uploadType=" + securityResult.uploadType + "&ts=" + securityResult.timestamp + "&eventId=" + securityResult.eventId + "&eventType=" + securityResult.eventType + "&sdkVersion=" + securityResult.sdkVersion;
        final ArrayList arrayList = new ArrayList();
        arrayList.add("channel");
        arrayList.add("tenantId");
        arrayList.add("rid");
        WorkerPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(securityResult.filePath);
                if (!file.exists()) {
                    SecurityCallback securityCallback2 = securityCallback;
                    if (securityCallback2 != null) {
                        securityCallback2.onResult(-1, "result.file exists false");
                    }
                    return;
                }
                byte[] fileBytes = FileHelper.readBytes(file);
                if (fileBytes == null) {
                    SecurityCallback securityCallback3 = securityCallback;
                    if (securityCallback3 != null) {
                        securityCallback3.onResult(-1, "result.file binaryData is null");
                    }
                    return;
                }
                byte[] encryptedBytes = RsaEncryptor.encrypt(fileBytes, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfhLvuaa+uKmpA++PP/v5QZCWlhowcICbykUmilar2fz6ApX+q9HbSiaRxA/Hb0dBcjYsIvzWqPboHPH25qgOLabRLawd6QTZqFBHUjFlI5KMDJPT3yzZVV+rsjcsXTWob4r0posGyXvlolUPRjRFaJoQn7kTrvgOAJhXDd2B1DQIDAQAB");
                if (encryptedBytes == null) {
                    if (securityCallback != null) {
                        securityCallback.onResult(-1, "result.file encrypt failed");
                    }
                    return;
                }
                // No body map is passed, so the request JSON carries only the url and the sign
                // names.
                String build = SecurityBridge.buildSignedRequest(str2, null, arrayList);
                AosHttpClient httpClient = new AosHttpClient(AMapAppGlobal.getApplication());
                httpClient.postBytes(build, encryptedBytes, new AosHttpClient.ResultCallback() {
                    @Override
                    public void onResult(int i, int i2, String str3, String str4) {
                        SecurityCallback securityCallback4 = securityCallback;
                        if (securityCallback4 == null) {
                            return;
                        }
                        securityCallback4.onResult(i, str3);
                    }
                });
            }
        });
    }

    /**
     * Unlike uploadFile, the fields travel as request params and the call starts on the caller's
     * thread. The JSON names only the url, method and retry count.
     */
    public static void uploadEvent(@NonNull SecurityResult securityResult, final SecurityCallback securityCallback, String str) {
        DebugLog.debug("Security", "SecurityBridge# 上报事件 eventType: " + securityResult.eventType + " isFrequencyEvent: " + securityResult.isFrequencyEvent + " url: " + str);
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", securityResult.orderId);
        hashMap.put("orderType", securityResult.orderType);
        hashMap.put("orderChannel", securityResult.orderChannel);
        hashMap.put("tenantId", DeviceInfo.getTenantId());
        hashMap.put("sdkCode", securityResult.sdkCode);
        hashMap.put("uploadType", securityResult.uploadType);
        hashMap.put("ts", securityResult.timestamp);
        hashMap.put("eventId", securityResult.eventId);
        hashMap.put("eventType", securityResult.eventType);
        hashMap.put("data", securityResult.data);
        hashMap.put("sdkVersion", securityResult.sdkVersion);
        ArrayList arrayList = new ArrayList();
        arrayList.add("channel");
        arrayList.add("tenantId");
        arrayList.add("rid");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", str);
            jSONObject.put("method", "post");
            jSONObject.put("retry_times", 1);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        new AosHttpClient(AMapAppGlobal.getApplication()).postJson(jSONObject, hashMap, arrayList, true, new AosHttpClient.ResultCallback() {
            @Override
            public void onResult(int i, int i2, String str2, String str3) {
                SecurityCallback securityCallback2 = securityCallback;
                if (securityCallback2 == null) {
                    return;
                }
                securityCallback2.onResult(i, str2);
            }
        });
    }
}
