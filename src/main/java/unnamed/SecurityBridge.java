/*
 * Connects a security component to the network. It builds signed JSON request envelopes, fetches
 * model configuration, and uploads results either as JSON events or as RSA-encrypted file bytes.
 * dispatchResult picks the path from the result's uploadType and the normal or high-ratio endpoint
 * from isFrequencyEvent. Each path reports back through SecurityCallback with a code and a
 * message, where -1 marks a local failure. getCityCodeSpecial, getAppPackageName and
 * getTotalMemory supply request fields, and the remaining statics forward to SecurityController or
 * adapt download callbacks.
 */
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

public class SecurityBridge {
    /**
     * Raw-typed front for buildSignedRequestJson; the unchecked map and list are passed through
     * unchanged.
     */
    public static String buildSignedRequest(String url, Map params, List signNames) {
        return buildSignedRequestJson(url, params, signNames);
    }

    public static void init() {
        SecurityController.init();
    }

    /**
     * Does nothing, and calls no listener, when any argument is null. The downloader's callback is
     * adapted: onFinish drops the HttpResponse, and onStart drops the header map.
     */
    public static void downloadFile(String url, File file, DownloadListener downloadListener) {
        if (url != null && file != null && downloadListener != null) {
            DownloadRequest downloadRequest = new DownloadRequest(file.getAbsolutePath());
            downloadRequest.setUrl(url);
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
     * Empty input gives null, and unparsable input is logged and gives null. Values below 110000
     * or above 829999 come back as the double's text, so "100000" gives "100000.0". Inside that
     * range, a leading two-digit prefix of 11, 12, 31, 50, 81 or 82 gives the prefix plus "0100",
     * so "110105" gives "110100". Third and fourth digits of "90" keep the input unchanged.
     * Anything else is floored to hundreds, so "320102" gives "320100".
     */
    public static String getCityCodeSpecial(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return null;
        }
        try {
            double code = Double.parseDouble(adCode);
            if (!(code < 110000.0d) && !(code > 829999.0d)) {
                double prefix = Math.floor(code / 10000.0d);
                if (prefix != 11.0d && prefix != 12.0d && prefix != 31.0d && prefix != 50.0d && prefix != 81.0d && prefix != 82.0d) {
                    if (!TextUtils.equals(adCode.substring(2, 4), "90")) {
                        // The floored double is turned into text and cut at the decimal point, so
                        // 320100.0 becomes "320100".
                        return ("" + Math.floor(code / 100.0d) * 100.0d).split("\\.")[0];
                    }
                    return adCode;
                }
                return (prefix + "").split("\\.")[0] + "0100";
            }
            return code + "";
        } catch (Exception e) {
            TrackLogger.getInstance().logWarning("SecurityBridge#getCityCodeSpecial exception:" + adCode, null);
            return null;
        }
    }

    /**
     * Posts the device and app profile, with the caller's config version and md5, to the
     * model-info endpoint. The callback receives only the response code and message, and nothing
     * is called when it is null. The current ad code is sent twice: raw as originalAdCode and
     * normalized by getCityCodeSpecial as adcode.
     */
    public static void fetchSdkModelInfo(String configVersion, String md5, String sdkVersion, final SecurityCallback securityCallback) {
        AosHttpClient httpClient = new AosHttpClient(AMapAppGlobal.getApplication());
        String multiHostUrl = ApiUrlProvider.getBaseUrl() + "/api/v1/unicorn/risk/safe/getSdkModelInfo";
        String cityCode = LocationService.getInstance().getAdCode();
        HashMap params = new HashMap();
        params.put("sdkCode", "AED");
        params.put("sdkVersion", sdkVersion);
        params.put("appKey", getAppPackageName());
        params.put("tenantId", DeviceInfo.getTenantId());
        params.put("originalAdCode", cityCode);
        params.put("configVersion", configVersion);
        params.put("md5", md5);
        params.put("adcode", getCityCodeSpecial(cityCode));
        // diu falls back to the device id when it is empty.
        params.put("diu", TextUtils.isEmpty(AppInfo.getDiu()) ? AppInfo.getDeviceId() : AppInfo.getDiu());
        params.put("appVersion", EngineVersions.getAppVersion());
        params.put("algorithmCode", "aed");
        params.put("sysType", 2);
        params.put("sysVersion", Build.VERSION.RELEASE);
        params.put("deviceType", Build.MODEL);
        params.put("totalMem", getTotalMemory(AMapAppGlobal.getApplication()));
        // Passed apart from params as the sign list; both upload paths use the same three names.
        ArrayList signNames = new ArrayList();
        signNames.add("channel");
        signNames.add("tenantId");
        signNames.add("rid");
        httpClient.postSigned(multiHostUrl, params, signNames, true, new AosHttpClient.ResultCallback() {
            @Override
            public void onResult(int code, int subCode, String msg, String body) {
                if (securityCallback == null) {
                    return;
                }
                securityCallback.onResult(code, msg);
            }
        });
    }

    /**
     * Returns null for an empty url. Otherwise it returns JSON text with url, method post,
     * retry_times 1, a body holding every params entry, an aosSign object holding the sign-name
     * array plus fixed flags, and the bodytransfer and isNew flags. Null params or signNames give
     * an empty body or an empty sign array. Example: params {a:1} and signNames [tenantId] give a
     * body of {"a":1} and a sign array of ["tenantId"]. A JSONException is logged, and the partly
     * built text is still returned.
     */
    public static String buildSignedRequestJson(String url, Map<String, Object> params, List<String> signNames) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("url", url);
            request.put("method", "post");
            request.put("retry_times", 1);
            JSONObject body = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            if (signNames != null) {
                for (String name : signNames) {
                    sign.put(name);
                }
            }
            aosSign.put("sign", sign);
            aosSign.put("aos_params", true);
            aosSign.put("ent", false);
            aosSign.put("aos_params_inbody", false);
            request.put("body", body);
            request.put("aosSign", aosSign);
            request.put("bodytransfer", false);
            request.put("isNew", true);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return request.toString();
    }

    /**
     * Returns null while the global application is not available.
     */
    public static String getAppPackageName() {
        Application application = AMapAppGlobal.getApplication();
        if (application != null) {
            return application.getPackageName();
        }
        return null;
    }

    /**
     * Endpoint for DATA uploads; highRatio only appends the high-ratio suffix to the same path.
     */
    public static String getAudioEventUploadUrl(boolean highRatio) {
        String path;
        if (highRatio) {
            path = "/api/v1/unicorn/risk-channel/safe/audio-event/upload/sdkInfo/high-ratio";
        } else {
            path = "/api/v1/unicorn/risk-channel/safe/audio-event/upload/sdkInfo";
        }
        return ApiUrlProvider.getBaseUrl() + path;
    }

    /**
     * Endpoint for EVENT uploads; highRatio only appends the high-ratio suffix to the same path.
     */
    public static String getEventUploadUrl(boolean highRatio) {
        String path;
        if (highRatio) {
            path = "/api/v1/unicorn/risk-channel/safe/event/upload/sdkInfo/high-ratio";
        } else {
            path = "/api/v1/unicorn/risk-channel/safe/event/upload/sdkInfo";
        }
        return ApiUrlProvider.getBaseUrl() + path;
    }

    /**
     * Returns total device memory in bytes as a boxed long. It returns a boxed int 0 when the
     * service is missing or the call throws. The value goes straight into the request parameters.
     */
    public static Object getTotalMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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

    public static void setSecurityOption(String option, int value) {
        SecurityController.setSecurityOption(option, value);
    }

    public static void setSecurityKey(String key) {
        SecurityController.setSecurityKey(key);
    }

    /**
     * A null result is reported as -1 at once. EVENT results go as JSON through uploadEvent, and
     * DATA results go as encrypted file bytes through uploadFile. Any other uploadType is ignored,
     * and the callback is never called for it.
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
     * The query string is built on the calling thread, while the file work runs on WorkerPool, so
     * this method returns before anything is read. A missing file, unreadable bytes or failed
     * encryption each report -1 with their own message and stop. Otherwise the encrypted bytes are
     * posted with a signed request built from the url alone.
     */
    public static void uploadFile(@NonNull final SecurityResult securityResult, final SecurityCallback securityCallback, String url) {
        DebugLog.debug("Security", "SecurityBridge# 上报文件 eventType: " + securityResult.eventType + " isFrequencyEvent: " + securityResult.isFrequencyEvent + " file: " + securityResult.filePath + " url: " + url);
        // All result fields travel in the query string, because the request body carries only the
        // encrypted bytes.
        final String requestUrl = url + "?tenantId=" + DeviceInfo.getTenantId() + "&orderId=" + securityResult.orderId + "&orderType=" + securityResult.orderType + "&orderChannel=" + securityResult.orderChannel + "&sdkCode=" + securityResult.sdkCode + "&uploadType=" + securityResult.uploadType + "&ts=" + securityResult.timestamp + "&eventId=" + securityResult.eventId + "&eventType=" + securityResult.eventType + "&sdkVersion=" + securityResult.sdkVersion;
        final ArrayList signNames = new ArrayList();
        signNames.add("channel");
        signNames.add("tenantId");
        signNames.add("rid");
        WorkerPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(securityResult.filePath);
                if (!file.exists()) {
                    if (securityCallback != null) {
                        securityCallback.onResult(-1, "result.file exists false");
                    }
                    return;
                }
                byte[] fileBytes = FileHelper.readBytes(file);
                if (fileBytes == null) {
                    if (securityCallback != null) {
                        securityCallback.onResult(-1, "result.file binaryData is null");
                    }
                    return;
                }
                // The file bytes are encrypted with the public key embedded here; a null return
                // means encryption failed.
                byte[] encryptedBytes = RsaEncryptor.encrypt(fileBytes, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfhLvuaa+uKmpA++PP/v5QZCWlhowcICbykUmilar2fz6ApX+q9HbSiaRxA/Hb0dBcjYsIvzWqPboHPH25qgOLabRLawd6QTZqFBHUjFlI5KMDJPT3yzZVV+rsjcsXTWob4r0posGyXvlolUPRjRFaJoQn7kTrvgOAJhXDd2B1DQIDAQAB");
                if (encryptedBytes == null) {
                    if (securityCallback != null) {
                        securityCallback.onResult(-1, "result.file encrypt failed");
                    }
                    return;
                }
                // Null params leave the envelope's body empty, so the request carries the url and
                // the sign list.
                String request = SecurityBridge.buildSignedRequest(requestUrl, null, signNames);
                AosHttpClient httpClient = new AosHttpClient(AMapAppGlobal.getApplication());
                httpClient.postBytes(request, encryptedBytes, new AosHttpClient.ResultCallback() {
                    @Override
                    public void onResult(int code, int subCode, String msg, String body) {
                        if (securityCallback == null) {
                            return;
                        }
                        securityCallback.onResult(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Sends the result's fields as parameters together with a minimal request object holding url,
     * method and retry count. Unlike uploadFile, there is no worker hop, no file and no
     * encryption. The callback receives only the code and the message.
     */
    public static void uploadEvent(@NonNull SecurityResult securityResult, final SecurityCallback securityCallback, String url) {
        DebugLog.debug("Security", "SecurityBridge# 上报事件 eventType: " + securityResult.eventType + " isFrequencyEvent: " + securityResult.isFrequencyEvent + " url: " + url);
        HashMap params = new HashMap();
        params.put("orderId", securityResult.orderId);
        params.put("orderType", securityResult.orderType);
        params.put("orderChannel", securityResult.orderChannel);
        params.put("tenantId", DeviceInfo.getTenantId());
        params.put("sdkCode", securityResult.sdkCode);
        params.put("uploadType", securityResult.uploadType);
        params.put("ts", securityResult.timestamp);
        params.put("eventId", securityResult.eventId);
        params.put("eventType", securityResult.eventType);
        params.put("data", securityResult.data);
        params.put("sdkVersion", securityResult.sdkVersion);
        ArrayList signNames = new ArrayList();
        signNames.add("channel");
        signNames.add("tenantId");
        signNames.add("rid");
        JSONObject request = new JSONObject();
        try {
            request.put("url", url);
            request.put("method", "post");
            request.put("retry_times", 1);
        } catch (JSONException e) {
            // A failure here is only logged, and postJson still receives the partly filled
            // request.
            ErrorLogger.log(e);
        }
        new AosHttpClient(AMapAppGlobal.getApplication()).postJson(request, params, signNames, true, new AosHttpClient.ResultCallback() {
            @Override
            public void onResult(int code, int subCode, String msg, String body) {
                if (securityCallback == null) {
                    return;
                }
                securityCallback.onResult(code, msg);
            }
        });
    }
}
