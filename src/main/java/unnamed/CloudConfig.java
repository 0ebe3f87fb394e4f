/*
 * Reads and writes settings delivered from the cloud, kept in preference stores and static app
 * flags. applyConfigItem routes one key/value pair per call. The "native" value is parsed once and
 * passed to each apply method, which writes a preference or flag only for the sections it finds.
 * The "unicornNativeDepend" value is stored whole as the depend config. Most static getters
 * re-read that stored string through getNativeDependConfig on each call, parse the section they
 * need and fall back to a fixed default on failure. getJsonValue and isOneKeyLoginEnabled instead
 * read through the shared cache, which only a new depend config clears.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置下发,参数解析及存储.
 */
public enum CloudConfig {
    /**
     * The single instance on which applyConfigItem and the apply methods are called; the getters
     * are static and need no instance.
     */
    INSTANCE;
    /**
     * Holds getJsonValue results by key only. It is cleared when a new depend config is stored, so a
     * cached value lasts until then.
     */
    public final static Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * 一键登录是否开启,默认开启.
     *
     * @return
     */
    public static boolean isOneKeyLoginEnabled() {
        // Read through getJsonValue, so the first result for this key is reused until a new config
        // is stored.
        String jsonStr = getJsonValue(getNativeDependConfig(), "OneKeyLogin");
        try {
            // An empty or absent OneKeyLogin entry skips parsing, and a parse error lands in the
            // catch; both end at the final return true, so login stays enabled.
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject oneKeyLoginConfig = new JSONObject(jsonStr);
                // Inside a valid section, a missing oneKeyLoginEnable key also gives true.
                return oneKeyLoginConfig.optBoolean("oneKeyLoginEnable", true);
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * 获取语音音频录制参数.
     *
     * @return
     */
    public static String getAsrAudioRecordConfig() {
        try {
            // The stored config is parsed again on every call; when nothing is stored it is "",
            // which the JSONObject constructor rejects, and the method returns null.
            JSONObject depend = new JSONObject(getNativeDependConfig());
            // optString also turns a nested object into its JSON text, so asrConfig may be either
            // an object or a string holding JSON; both are parsed on the next line.
            String asrConfigStr = depend.optString("asrConfig");
            if (!TextUtils.isEmpty(asrConfigStr)) {
                JSONObject config = new JSONObject(asrConfigStr);
                JSONObject audioRecordCROConfig = config.optJSONObject("audioRecordCROConfig");
                // Returns the audioRecordCROConfig object re-serialised as JSON text, or null when
                // asrConfig lacks that object.
                return audioRecordCROConfig != null ? audioRecordCROConfig.toString() : null;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 从json字符串中取出key对应的值,结果按key缓存.
     *
     * @param value
     * @param key
     */
    public static String getJsonValue(String value, String key) {
        // Starts empty so that a parse failure, or a key absent from the JSON (optString then
        // gives ""), both store and return "".
        String jsonValue = "";
        // The value argument is ignored on a cache hit: the first call for a key fixes the result
        // until the cache is cleared.
        if (cache.containsKey(key)) {
            jsonValue = cache.get(key);
        } else {
            try {
                JSONObject json = new JSONObject(value);
                jsonValue = json.optString(key);
            } catch (Exception ignore) {
            }
            // A parse failure caches an empty string, so later calls also get "" for this key until
            // the cache is cleared.
            cache.put(key, jsonValue);
        }
        return jsonValue;
    }

    public static String getEscapeDomainConfig() {
        // Returns the raw escapeDomainConfig entry as text, or "" when the depend config is empty,
        // unparsable or lacks the key.
        String escapeDomainConfig = "";
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            escapeDomainConfig = dependJsonObject.optString("escapeDomainConfig");

        } catch (Exception ignore) {

        }
        return escapeDomainConfig;
    }

    /**
     * 获取逃生通道code
     */
    public static List<String> getEscapeDomainCodes() {
        // Built fresh on each call and returned on every path, so callers get an empty list rather
        // than null when nothing is configured.
        List<String> list = new ArrayList<>();
        try {
            JSONObject config = new JSONObject(getNativeDependConfig());
            String escapeDomainCodeConfig = config.optString("escapeDomainCodeConfig");
            if (!TextUtils.isEmpty(escapeDomainCodeConfig)) {
                JSONObject jsonObject = new JSONObject(escapeDomainCodeConfig);

                // Only the "Android" array is read, e.g. {"Android":["a","b"]} gives [a, b]; any
                // other key in the section is ignored.
                JSONArray array = jsonObject.optJSONArray("Android");
                if (array != null) {
                    int total = array.length();
                    for (int i = 0; i < total; i++) {
                        list.add(array.getString(i));
                    }
                }
            }
        } catch (Exception ex) {
            // An exception in the middle of the loop keeps the codes added before it.
            ErrorLogger.log(ex);
        }
        return list;
    }

    @Nullable
    public static JSONObject getH5OfflineConfig() {
        try {
            JSONObject dependConfig = new JSONObject(getNativeDependConfig());
            String string = dependConfig.optString("nativeH5Optimize");

            // A missing nativeH5Optimize entry gives "", which this constructor rejects, so the
            // method returns null; a section without h5OffLineConfigV1 also gives null.
            JSONObject optimizeObject = new JSONObject(string);
            return optimizeObject.optJSONObject("h5OffLineConfigV1");
        } catch (Exception e) {
            //do nothing.
        }

        return null;
    }

    public static boolean isH5PreloadEnabled() {
        boolean result = false;
        try {
            JSONObject dependConfig = new JSONObject(getNativeDependConfig());
            String string = dependConfig.optString("nativeH5Optimize");

            JSONObject optimizeObject = new JSONObject(string);
            // The value must read as 1; a missing key reads as 0 and a parse failure keeps false.
            result = optimizeObject.optInt("h5PreloadEnableV1") == 1;
        } catch (Exception e) {
            //do nothing.
        }
        return result;
    }

    @Nullable
    public static String getAjxPreRequestInterface() {
        PreferenceStore store = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
        // Returns whatever applyConfigItem stored for the djUnicornInterPreReq item, or null
        // before any such item has arrived.
        return store.getString("ajx_cloud_interface_pre_request", null);
    }

    /**
     * 获取旷视检测配置项
     *
     * @return
     */
    public static Pair<Integer, String> getKuangShiDetectConfig() {
        // 2 is the fallback for verticalDetection, used both when the key is missing and when
        // parsing fails.
        int is_open = 2;
        String hostUrl = "";
        try {
            JSONObject dependConfig = new JSONObject(getNativeDependConfig());
            String string = dependConfig.optString("kuangShiDetectConfig");
            JSONObject optimizeObject = new JSONObject(string);
            is_open = optimizeObject.optInt("verticalDetection", 2);
            hostUrl = optimizeObject.optString("hostURL", "");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return new Pair<>(is_open, hostUrl);
    }

    public static String getNativeDependConfig() {
        PreferenceStore store = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
        // Holds the value last stored by the unicornNativeDepend item, or "" if there is none;
        // that empty default makes every parser above and below take its fallback.
        return store.getString("ajx_cloud_nativeDepend", "");
    }

    /**
     * Desc:从云端拿到ajx的配置参数，具体如下所示：
     * ajxUpdateInterval为更新间隔(分钟)
     * {
     * ajxUpdateConfig": {"ajxUpdateInterval":60,"completeCheck":0,"retryTimes":3},
     * }
     *
     * @return AjxUpdateConfig
     */
    public static AjxUpdateConfig getAjxUpdateConfig() {
        // Returned unchanged, with its own defaults, when the section is absent or parsing fails.
        AjxUpdateConfig config = new AjxUpdateConfig();
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            String ajxUpdateConfig = dependJsonObject.optString("ajxUpdateConfig");
            if (!TextUtils.isEmpty(ajxUpdateConfig)) {
                JSONObject jsonObject = new JSONObject(ajxUpdateConfig);
                {
                    int interval = jsonObject.optInt("ajxUpdateInterval", 60);
                    // The interval is in minutes: 60 gives 60 * 60 * 1000 = 3,600,000 ms. Zero or
                    // a negative value also falls back to one hour, and a missing
                    // ajxUpdateInterval reads as 60.
                    config.intervalMillis = (interval > 0) ? interval * 60 * 1000L : 60L * 60L * 1000L;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return config;
    }

    public static String getReplaceWebviewUrlList() {
        PreferenceStore store = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
        // Returns the raw list text stored for the replaceWebviewUrlList item, or null when none
        // has been stored.
        return store.getString("ajx_cloud_replaceWebviewUrlList", null);
    }

    /**
     * Desc:etravelRemark 配置，默认 0
     *
     * @return
     */
    public static int getEtravelRemark() {
        PreferenceStore store = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
        // Reads the int written by applyEtravelRemark; it is 0 until a COMMON section carrying
        // etravelRemark has been applied.
        return store.getInt("etravelRemark", 0);
    }

    /**
     * 安全 SDK 云控字段
     *
     * @return
     */
    @NonNull
    public static String getSecuritySdk() {
        String securitySdk = "";
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            // Returns the securitySdk entry as text, or "" when it is absent.
            securitySdk = dependJsonObject.optString("securitySdk");
        } catch (JSONException e) {
            // Only JSONException is caught, which covers the case where no depend config has been
            // stored.
            ErrorLogger.log(e);
        }
        return securitySdk;
    }

    /**
     * 是否开启静默录音check:true--->开启,false--->不开启
     *
     * @return true or false
     */
    public static boolean isSilentCheckOpen() {
        boolean result = false;
        try {
            JSONObject dependConfig = new JSONObject(getNativeDependConfig());
            String string = dependConfig.optString("nativeAudio");
            JSONObject silentCheck = new JSONObject(string);
            // isOpenSilentCheck must read as 1 inside the nativeAudio section; an absent section
            // or key leaves the result false.
            result = silentCheck.optInt("isOpenSilentCheck") == 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * trace 云控配置
     *
     * @return trace
     */
    @NonNull
    public static String getTrace() {
        String trace = "";
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            // Returns the trace entry as text, or "" when it is absent or the config cannot be
            // parsed.
            trace = dependJsonObject.optString("trace");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return trace;
    }

    /**
     * Desc:
     * tts 云控配置
     */
    public static TtsConfig getTtsConfig() {
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            String ttsConfig = dependJsonObject.optString("tts_android");
            // An absent tts_android entry skips parsing and returns a new default TtsConfig; a
            // malformed one is logged and also gives a new default.
            if (!TextUtils.isEmpty(ttsConfig)) {
                return TtsConfig.from(new JSONObject(ttsConfig));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return new TtsConfig();
    }

    /**
     * Desc:Ajx bundle 回滚开关
     *
     * @return boolean 是否开启回滚
     * <p>
     * {
     * "ajxUpdateConfig": {"ajxBundleRollbackEnable","0"},
     * }
     */
    public static boolean isAjxBundleRollbackEnabled() {
        try {
            JSONObject dependJsonObject = new JSONObject(getNativeDependConfig());
            String ajxUpdateConfig = dependJsonObject.optString("ajxUpdateConfig");
            if (!TextUtils.isEmpty(ajxUpdateConfig)) {
                JSONObject jsonObject = new JSONObject(ajxUpdateConfig);
                // The rollback flag sits in the same ajxUpdateConfig section as the update
                // interval. Only a value whose string form is "1" turns it on; any other value or
                // a missing key gives false.
                String result = jsonObject.optString("ajxBundleRollbackEnable");
                return TextUtils.equals(result, "1");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * H5 逃生通道.
     *
     * @return
     */
    public static boolean isH5EscapeEnabled() {
        boolean enabled = false;
        try {
            JSONObject dependConfig = new JSONObject(getNativeDependConfig());
            String string = dependConfig.optString("nativeWebViewConfig");
            JSONObject silentCheck = new JSONObject(string);
            // Reads h5EscapeEnable from the nativeWebViewConfig section; it must read as 1, and
            // any parse failure keeps false.
            enabled = silentCheck.optInt("h5EscapeEnable") == 1;
        } catch (Exception ex) {

        }
        return enabled;
    }

    /**
     * 上传图片最大尺寸.
     *
     * @param jsonObject
     */
    public final void applyPictureMaxLength(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        // Writes img_max_length only when COMMON carries pictureMaxLength, so a config without it
        // keeps the last stored limit.
        if (object != null && object.has("pictureMaxLength")) {
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            preferenceStore.putInt("img_max_length", object.optInt("pictureMaxLength"));
        }
    }

    /**
     * OOM 时是否 dump hprof,默认开启
     */
    public static boolean isOOMDumpHprofEnabled() {
        PreferenceStore store = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
        // Defaults to true until applyOOMDumpHprof has stored a value.
        return store.getBoolean("isOOMDumpHprof", true);
    }

    /**
     * Desc:动更
     * {
     * "YYHOT": {
     * "AndroidHTAbilityDisable": [      //不支持的设备的DeviceKey
     * ]
     * }
     * }
     *
     * @param jsonObject
     */
    public final void applyHotFixConfig(JSONObject jsonObject) throws JSONException {
        JSONObject object = jsonObject.optJSONObject("YYHOT");
        // An absent YYHOT section touches neither the in-memory flag nor the stored preference.
        if (object != null) {
            // The presence of the section switches hot fix on first. The loop below can only
            // switch it off, so the result is true unless this device's key is listed.
            AppConfig.hotFixEnabled = true;
            JSONArray array = object.optJSONArray("AndroidHTAbilityDisable");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String key = array.get(i).toString();
                    // A match does not end the loop; later entries are still compared but cannot
                    // switch the flag back on.
                    if (AppInfo.getDeviceKey().contentEquals(key)) {
                        AppConfig.hotFixEnabled = false;
                    }
                }
            }
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            // Keeps the final decision in the APP_Cloud_Config store as well as in memory.
            preferenceStore.putBoolean("androidNativeHotFixEnabled", AppConfig.hotFixEnabled);
        }
    }

    /**
     * Desc:etravelRemark 配置 {"etravelRemark":"1"}
     *
     * @param jsonObject
     */
    public final void applyEtravelRemark(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("etravelRemark")) {
            // optInt also accepts a numeric string, so {"etravelRemark":"1"} stores 1, which
            // getEtravelRemark reads back.
            int etravelRemark = object.optInt("etravelRemark");
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            preferenceStore.putInt("etravelRemark", etravelRemark);
        }
    }

    /**
     * Desc:natvie 服务 {"isOOMDumpHprof":"1"}
     *
     * @param jsonObject
     */
    public final void applyOOMDumpHprof(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("isOOMDumpHprof")) {
            // optBoolean yields false when the value cannot be read as a boolean; the result is
            // read back by isOOMDumpHprofEnabled.
            boolean isOOMDumpHprof = object.optBoolean("isOOMDumpHprof");
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            preferenceStore.putBoolean("isOOMDumpHprof", isOOMDumpHprof);
        }
    }

    /**
     * Desc:用户拒绝后是否展示权限开启弹窗
     *
     * @param jsonObject
     */
    public final void applyPermissionDialog(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("permissionDesDialogShow")) {
            // Only 1 shows the dialog; any other number is stored as false.
            boolean permissionDesDialogShow = object.optInt("permissionDesDialogShow") == 1;
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            preferenceStore.putBoolean("permissionDesDialogShow", permissionDesDialogShow);
        }
    }

    /**
     * Desc: KE 埋点云控开关
     *
     * @param jsonObject
     */
    public final void applyAutotrack(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("autotrackDisable")) {
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            // The key disables tracking, so the value is inverted: 0 enables autotrack, and for
            // example 1 disables it. The raw number is also persisted.
            int autotrackDisable = object.optInt("autotrackDisable");
            preferenceStore.putInt("autotrackDisable", autotrackDisable);
            AutoTrackManager.getInstance().setEnabled(autotrackDisable == 0);
        }
    }

    /**
     * {"checkDebugEnabled":"1"}
     *
     * @param jsonObject
     */
    public final void applyDebugCheck(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("checkDebugEnabled")) {
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            int checkDebugEnabled = object.optInt("checkDebugEnabled");
            // Only stored here; this class does not interpret the value.
            preferenceStore.putInt("checkDebugEnabled", checkDebugEnabled);
        }
    }

    /**
     * Desc:埋点采集开关
     * {"BURYPOINT":{"openBasicCollect ":"0","openNetworkCollect":"0"}}
     *
     * @param jsonObject
     */
    public final void applyBuryPoint(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("BURYPOINT");
        if (object != null) {
            // With the section present, a missing key leaves that collect setting unchanged.
            if (object.has("openBasicCollect")) {
                int openBasicCollect = object.optInt("openBasicCollect", 0);
                AppSettings.getInstance().setBasicCollect(openBasicCollect);
            }
            if (object.has("openNetworkCollect")) {
                int openNetworkCollect = object.optInt("openNetworkCollect", 0);
                AppSettings.getInstance().setNetworkCollect(openNetworkCollect);
            }
        } else {
            // Only a wholly absent BURYPOINT section resets both collect settings to 0.
            AppSettings.getInstance().setBasicCollect(0);
            AppSettings.getInstance().setNetworkCollect(0);
        }
    }

    /**
     * 是否替换网络请求中的 diu.
     *
     * @param jsonObject
     */
    public final void applyReplaceNetworkDiu(@NonNull JSONObject jsonObject) {
        // Reads a top-level key rather than one under COMMON. An absent key counts as 1, so
        // replacement stays on unless the config sets another number.
        AppConfig.replaceNetworkDiu = jsonObject.optInt("isReplaceNetworkDiu", 1) == 1;
    }

    /**
     * 安全结果页TTS配置
     * {"SAFETYTTS":{"ttsSwitch ":"0","ttsContent":"欢迎使用"}}
     *
     * @param jsonObject
     */
    public final void applySafetyTts(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("SAFETYTTS");
        if (object != null) {
            // Unlike in applyBuryPoint, each missing key here resets its own setting: the switch
            // to 0 and the content to "".
            if (object.has("ttsSwitch")) {
                int ttsSwitch = object.optInt("ttsSwitch", 0);
                AppSettings.getInstance().setTtsSwitch(ttsSwitch);
            } else {
                AppSettings.getInstance().setTtsSwitch(0);
            }
            if (object.has("ttsContent")) {
                String ttsContent = object.optString("ttsContent", "");
                AppSettings.getInstance().setTtsContent(ttsContent);
            } else {
                AppSettings.getInstance().setTtsContent("");
            }
        } else {
            // A missing SAFETYTTS section clears both settings as well.
            AppSettings.getInstance().setTtsSwitch(0);
            AppSettings.getInstance().setTtsContent("");
        }
    }

    /**
     * Desc:安全页TTs配置
     * {"STATIONTTS":{"ttsContent":"欢迎使用"}}
     *
     * @param jsonObject
     */
    public final void applyStationTts(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("STATIONTTS");
        if (object != null) {
            // A missing section or key clears the station TTS content to "".
            if (object.has("ttsContent")) {
                String ttsContent = object.optString("ttsContent", "");
                AppSettings.getInstance().setStationTtsContent(ttsContent);
            } else {
                AppSettings.getInstance().setStationTtsContent("");
            }
        } else {
            AppSettings.getInstance().setStationTtsContent("");
        }
    }

    /**
     * {"SCTX":{"sctxLongLinkEnable":"1"}}
     *
     * @param jsonObject
     */
    public final void applySctx(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("SCTX");
        if (object != null) {
            // A present SCTX section without the key writes false, both to the store and to the
            // in-memory flag; an absent section changes neither.
            boolean sctxLongLinkEnable = object.optInt("sctxLongLinkEnable", 0) == 1;
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            preferenceStore.putBoolean("sctxLongLinkEnable", sctxLongLinkEnable);

            AppConfig.sctxLongLinkEnabled = sctxLongLinkEnable;
        }
    }

    /**
     * Handles one cloud item per call; a key that matches no case is ignored.
     */
    public void applyConfigItem(String key, String value) {

        // Empty keys or values and an empty JSON object "{}" are dropped before any store is
        // touched, so they cannot overwrite a saved value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !"{}".equals(value)) {
            // Defaults to the APP_Cloud_Config store; several cases swap in the general
            // SharedPreferences or another holder before writing.
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            switch (key) {
                case "native":
                    try {
                        // One try wraps all the appliers, so an exception from any of them skips
                        // those after it; of them, only applyHotFixConfig declares JSONException.
                        JSONObject jsonObject = new JSONObject(value);
                        applySctx(jsonObject);
                        applyHotFixConfig(jsonObject);
                        applyBuryPoint(jsonObject);
                        applySafetyTts(jsonObject);
                        applyStationTts(jsonObject);
                        applyInstallSpace(jsonObject);
                        applyAudioInQueue(jsonObject);
                        applyPatchSwitch(jsonObject);
                        applyNaviCustom(jsonObject);
                        applyDebugCheck(jsonObject);
                        applyAutotrack(jsonObject);
                        applyPictureMaxLength(jsonObject);
                        applyPermissionDialog(jsonObject);
                        applyEtravelRemark(jsonObject);
                        applyReplaceNetworkDiu(jsonObject);
                        applyOOMDumpHprof(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "mywalltebtn_show":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);//其他配置
                    preferenceStore.putString("myWalletBtnVisibility", value);
                    break;
                case "hijackSave":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);//其他配置
                    preferenceStore.putBoolean("ajx_hijackSave", "1".equals(value));
                    break;
                case "replaceWebviewUrlList":
                    preferenceStore.putString("ajx_cloud_replaceWebviewUrlList", value);
                    break;

                case "djUnicornInterPreReq":
                    preferenceStore.putString("ajx_cloud_interface_pre_request", value);
                    break;
                case "accessibility":
                    // Accessibility ends up on if the item is "1", if it is already on in memory,
                    // or if the stored white-list flag is set; a "0" alone cannot turn it off once
                    // either of the latter holds.
                    boolean openAccessibility = "1".equals(value);
                    if (AppConfig.accessibilityEnabled) {
                        openAccessibility = true;
                    }
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);
                    boolean openAccessibilityWhiteList = preferenceStore.getBoolean("ajx_accessibility_whiteList", false);
                    if (openAccessibilityWhiteList) {
                        openAccessibility = true;
                    }
                    // The result goes both to SharedPreferences and to the in-memory flag, which
                    // the next accessibility item reads.
                    preferenceStore.putBoolean("ajx_accessibility", openAccessibility);
                    AppConfig.accessibilityEnabled = openAccessibility;
                    break;
                case "whiteDiuList": //白名单列表   whiteDiuList ：{ "accessibility" : ["xxxxx", "xxxxxx", "xxxxxx"],  "accessibilityAll" : 0 }
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        JSONArray accessibilityArray = jsonObject.optJSONArray("accessibility");
                        preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);
                        // The two stored flags and the in-memory one are reset before matching, so
                        // a user removed from the list loses access on the next whiteDiuList item.
                        preferenceStore.putBoolean("ajx_accessibility", false);
                        preferenceStore.putBoolean("ajx_accessibility_whiteList", false);
                        AppConfig.accessibilityEnabled = false;

                        //添加一个对所有用户开启的
                        if (jsonObject.has("accessibilityAll") && jsonObject.getInt("accessibilityAll") == 1) {
                            // An accessibilityAll of 1 enables everyone and skips the list. A
                            // non-numeric value makes getInt throw, which leaves all three flags
                            // reset to false.
                            preferenceStore.putBoolean("ajx_accessibility_whiteList", true);
                            preferenceStore.putBoolean("ajx_accessibility", true);
                            AppConfig.accessibilityEnabled = true;
                        } else {
                            if (accessibilityArray != null) {
                                // A non-empty userId is the only identity compared. The mobile
                                // number is used only when the userId is empty; for example, an
                                // empty userId and a listed number enable access.
                                String userId = AppInfo.getUserId();
                                String mobileNumber = AppInfo.getMobileNumber();

                                for (int i = 0; i < accessibilityArray.length(); i++) {
                                    // Each entry is cast to String; a non-string entry throws, the
                                    // exception is caught below, and the flags stay as already
                                    // written.
                                    String entry = (String) accessibilityArray.opt(i);

                                    //判断userId 不为空的话用 userId
                                    if (!TextUtils.isEmpty(userId)) {
                                        if (userId.equals(entry)) {//userid 是否存在
                                            preferenceStore.putBoolean("ajx_accessibility", true);
                                            preferenceStore.putBoolean("ajx_accessibility_whiteList", true);
                                            AppConfig.accessibilityEnabled = true;
                                            // The first match writes all three flags and stops the
                                            // scan.
                                            break;
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(mobileNumber)) {
                                            if (mobileNumber.equals(entry)) {
                                                preferenceStore.putBoolean("ajx_accessibility", true);
                                                preferenceStore.putBoolean("ajx_accessibility_whiteList", true);
                                                AppConfig.accessibilityEnabled = true;
                                                break;
                                            }
                                        }
                                    }

                                }

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "modeSetting":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);//其他配置
                    preferenceStore.putString("modeSetting", value);
                    break;
                case "screenSave":
                    // Applied directly to the manager instead of being stored here; only "1"
                    // enables it.
                    ScreenSaveManager.getInstance(AMapAppGlobal.getApplication()).setEnabled("1".equals(value));
                    break;
                case "unicornNativeDepend":
                    // Stored first so the getters read the new config, and values cached from the
                    // old one are dropped. Then the ServerTime flag is derived from the same value.
                    preferenceStore.putString("ajx_cloud_nativeDepend", value);
                    cache.clear();
                    // Runs on the same value just stored, so the ServerTime flag matches the
                    // current depend config.
                    applyServerTime(value);
                    break;
                case "rmodeSwitch":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);
                    preferenceStore.putString("rmodeSwitch", value);
                    break;
                case "alcConfig":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.ALC_Cloud_Config);
                    // Kept in its own ALC_Cloud_Config store under alc_record_control.
                    preferenceStore.putString("alc_record_control", value);
                    break;
                case "hearingCheck":
                    preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);
                    preferenceStore.putString("hearingCheck", value);
                    break;
                case "disableHardwareAccelerated":
                    // Stored as raw text in the default APP_Cloud_Config store.
                    preferenceStore.putString("disableHardwareAccelerated", value);
                    break;
            }
        }
    }

    public final void applyInstallSpace(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("ANDROID_INSTALL_SPACE");
        // Writes app_min_space only when the section carries minSpace; otherwise the previous
        // value stays.
        if (object != null && object.has("minSpace")) {
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            int minSpace = object.optInt("minSpace");
            preferenceStore.putInt("app_min_space", minSpace);
        }
    }

    /**
     * An absent or empty ServerTime entry, or a parse failure, leaves AppConfig.currentTimeCheck
     * at its previous value; inside the section, a missing currentTimeCheck gives false.
     */
    public final void applyServerTime(String nativeDependConfig) {
        try {
            JSONObject cloudJson = new JSONObject(nativeDependConfig);
            String serverTime = cloudJson.optString("ServerTime");
            if (!TextUtils.isEmpty(serverTime)) {
                JSONObject serverTimeObject = new JSONObject(serverTime);
                AppConfig.currentTimeCheck = serverTimeObject.optBoolean("currentTimeCheck", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyNaviCustom(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("AMapNaviCustomCloud");
        if (object != null && object.has("cloudContent")) {
            // Written to the APP_NAVI_CONFIG store rather than the cloud-config one, and only when
            // cloudContent is present.
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_NAVI_CONFIG);
            preferenceStore.putString("AMapNaviCustomConfig_content", object.optString("cloudContent"));
        }
    }

    public final void applyAudioInQueue(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("COMMON");
        if (object != null && object.has("isAudioInQueue")) {
            // Sets only the in-memory flag and persists nothing; it must read as 1 to be true.
            AppConfig.audioInQueue = object.optInt("isAudioInQueue") == 1;
        }
    }

    public final void applyPatchSwitch(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("PATCHSW");
        if (object != null && object.has("isLaunchValid")) {
            PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.APP_Cloud_Config);
            int isLaunchValid = object.optInt("isLaunchValid");
            // Stores isLaunchValid as read under ajx_patch_valid_type; an absent PATCHSW section
            // or key keeps the previous value.
            preferenceStore.putInt("ajx_patch_valid_type", isLaunchValid);
        }
    }
}
