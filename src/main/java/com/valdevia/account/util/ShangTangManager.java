/*
 * Runs a face liveness check in the liveness library's activity for a script page and reports one
 * outcome through a JsFunctionCallback. startWithPermission resets state, deletes the previous
 * face image and ensures the camera permission; startLiveness then builds a configuration from
 * JSON, registers a library callback and launches the activity for a result. The outcome comes
 * either from the library callback, which adds the image path when status is 1, or from
 * onActivityResult, which reports 20001 when no callback came. The started and callbackReceived
 * flags, shared by these paths, stop onActivityResult from sending a second report.
 */
package com.valdevia.account.util;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.utils.PermissionUtil;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.liveness.motion.call.STCallback;
import com.sensetime.liveness.motion.call.STCallbackImpl;
import com.sensetime.liveness.motion.type.LivenessDetectionConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtils;
import unnamed.TrackLogger;

public class ShangTangManager {
    public static ShangTangManager instance;

    public JsFunctionCallback callback;

    /**
     * After reset it stays false until onActivityResult or finishWithError sets it; any later
     * onActivityResult then returns at once.
     */
    public boolean started = false;
    /**
     * Set by the library callback so that onActivityResult does not also report a generic failure.
     */
    public boolean callbackReceived = false;

    public static ShangTangManager getInstance() {
        if (instance == null) {
            instance = new ShangTangManager();
        }
        return instance;
    }

    public ShangTangManager() {

    }

    /**
     * The face image path is the app data directory followed by "/stface" and "0.jpg";
     * deleteFaceFile and the success branch of the callback both use it.
     */
    public final String getFilePath() {
        return FileUtils.getAppDataDir() + "/stface" + File.separator + "0.jpg";
    }

    public final void deleteFaceFile() {
        File faceFile = new File(getFilePath());
        if (faceFile.exists()) {
            faceFile.delete();
        }
    }

    /**
     * Launches the activity with no configuration and no result tracking, after clearing the
     * callbacks; it opens at most one activity until started is reset.
     */
    public void start(Ajx3Page page) {
        clearCallback();
        if (started) { // Not open an activity again.
            return;
        }
        started = true;
        Intent intent = new Intent(page.getContext(), MotionLivenessActivity.class);
        page.startActivity(intent);
    }

    public void startWithPermission(final Ajx3Page page, final String jsonConfig, final String ticket) {
        // Runs before the permission check, so the flags and the old image are cleared even if
        // permission is then refused.
        reset();

        if (!PermissionUtil.hasPermission(AMapAppGlobal.getApplication(), Manifest.permission.CAMERA)) {
            ResultReceiver receiver = new ResultReceiver(new Handler(AMapAppGlobal.getTopActivity().getMainLooper())) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 1) {
                        startLiveness(page, jsonConfig, ticket);
                    } else {
                        // A refusal reports 20000 and sets started, so a later onActivityResult
                        // stays silent.
                        finishWithError();
                    }
                }
            };

            Intent intent = new Intent(AMapAppGlobal.getTopActivity(), RpsdkPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("result_receiver", receiver);

            AMapAppGlobal.getTopActivity().startActivity(intent);
        } else {
            startLiveness(page, jsonConfig, ticket);
        }
    }

    /**
     * A JSONException is only printed, so the configuration comes back with whatever was set
     * before the failure. Example: if "livenessSequence" is missing, the exception comes first and
     * no setter runs.
     */
    public final LivenessDetectionConfiguration buildConfig(String jsonStr) {
        LivenessDetectionConfiguration config = new LivenessDetectionConfiguration();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray livenessSequence = json.getJSONArray("livenessSequence");
            int[] livenessSequenceList = new int[livenessSequence.length()];
            for (int i = 0; i < livenessSequenceList.length; i++) {
                // Each element must come back from get as an Integer; any other type makes the
                // cast throw ClassCastException, which is not caught here.
                livenessSequenceList[i] = (int) livenessSequence.get(i);
            }

            if (livenessSequenceList.length > 0) {
                config.setSequences(livenessSequenceList);
            }

            // Missing keys give timeout 10 and difficulty 2; brow occlusion is on only for 1, and
            // voice prompts stay on when the key is missing, so {"voicePrompt":0} turns them off.
            config.setDetectTimeout(json.optInt("timeOutDuration", 10));
            config.setDifficulty(json.optInt("complexity", 2));
            config.setBrownEnable(json.optInt("browOcclusion", 0) == 1); // 0:false / 1:true
            config.setVoiceEnable(json.optInt("voicePrompt", 1) == 1); // 0:false / 1:true

            boolean blurryEnable = false;
            // Blur filtering is on only when "blurry" is an object with blurryFilterEnable 1; its
            // threshold defaults to 1.5 within that object and is left untouched when the object
            // is absent.
            if (json.has("blurry")) {
                JSONObject blurryObj = json.optJSONObject("blurry");
                if (blurryObj != null) {
                    blurryEnable = blurryObj.optInt("blurryFilterEnable") == 1;
                    config.setBlurryThreshold((float) blurryObj.optDouble("threshold", 1.5));
                }
            }
            config.setBlurryEnable(blurryEnable);

            boolean illuminationEnable = false;
            // Follows the blur rule: the flag needs illuminationFilterEnable 1, and both light
            // thresholds are set only when the object is present.
            if (json.has("illumination")) {
                JSONObject illumObj = json.optJSONObject("illumination");
                if (illumObj != null) {
                    illuminationEnable = illumObj.optInt("illuminationFilterEnable") == 1;
                    config.setLowLightThreshold((float) illumObj.optDouble("darkLightThreshold", 1.8990000486373901));
                    config.setHighLightThreshold((float) illumObj.optDouble("strongLightThreshold", 4.989999771118164));
                }
            }
            config.setIlluminationEnable(illuminationEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public void startLiveness(Ajx3Page page, String jsonConfig, String ticket) {
        Map<String, String> map = new HashMap<>();
        map.put("jsonConfig", jsonConfig);
        map.put("action", "startActivity");
        map.put("ticket", ticket);
        TrackLogger.logMap("native", "stfacesdk", map);

        Intent intent = new Intent(page.getContext(), MotionLivenessActivity.class);
        // buildConfig never returns null, so the extra is present even when the JSON failed to
        // parse.
        LivenessDetectionConfiguration config = buildConfig(jsonConfig);
        intent.putExtra("extra_liveness_detect_configuration", config);

        registerCallback();
        page.startActivityForResult(intent, 10009);
    }

    /**
     * Ignores all three arguments; it reports 20001 only for the first return after reset, and
     * only when the library callback has not already reported.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (started) {
            return;
        }
        started = true;
        if (callbackReceived) {
            return;
        }
        notifyCallback(-1, "20001", "", "", "", "");
    }

    public final void registerCallback() {
        STCallbackImpl.getInstance().setCallback(new STCallback() {
            @Override
            public void addALCLog(Map<String, String> map) {
                TrackLogger.logMap("native", "stfacesdk", map);
            }

            @Override
            public void callback(Map<String, String> resultdata) {
                callbackReceived = true;
                // Integer.parseInt throws NumberFormatException when "result_status_code" is
                // missing or not numeric.
                int verify_status_code = Integer.parseInt(resultdata.get("result_status_code"));
                String result = resultdata.get("result_cloud_internal_error");
                String code = resultdata.get("result_sdk_error_code");
                String faceError = resultdata.get("result_faceerror");
                String request_id = resultdata.get("request_id");
                String filePath;
                // Only status 1 reports the image path; an empty path also skips the file check in
                // notifyCallback.
                if (verify_status_code == 1) {
                    filePath = getFilePath();
                } else {
                    filePath = "";
                }

                notifyCallback(verify_status_code, code, result, faceError, filePath, request_id);
            }
        });
    }

    public final void reset() {
        started = false;
        callbackReceived = false;
        STCallbackImpl.getInstance().setShouldFinished(false);

        deleteFaceFile();
    }

    /**
     * Drops both the library callback and the page callback, so a notifyCallback after this only
     * writes its log.
     */
    public final void clearCallback() {
        STCallbackImpl.getInstance().setCallback(null);
        setCallback(null);
        STCallbackImpl.getInstance().setShouldFinished(true);
    }

    public final void finishWithError() {
        started = true;
        notifyCallback(-1, "20000", "", "", "", "");
    }

    /**
     * filePath must be non-null, since isEmpty is called on it; request_id goes only to the log,
     * not to the page callback.
     */
    public final void notifyCallback(int verifyState, String code, String result, String faceError, String filePath, String request_id) {
        Map<String, String> exitLog = new HashMap<>();
        exitLog.put("verifyState", "" + verifyState);
        exitLog.put("code", code);
        exitLog.put("result", result);
        exitLog.put("faceError", faceError);
        exitLog.put("filePath", filePath);
        exitLog.put("requestId", request_id);
        if (!filePath.isEmpty()) {
            File file = new File(filePath);
            if (file.exists()) {
                exitLog.put("file.length", "" + file.length());
            } else {
                exitLog.put("file", "null");
            }
        }
        // Preset to "callback == null" and overwritten with "success" only when a page callback
        // exists, so the log shows whether the page was told.
        exitLog.put("callback", "callback == null");
        if (callback != null) {
            exitLog.put("callback", "success");
            callback.callback(verifyState, code, result, faceError, filePath);
        }
        TrackLogger.logMap("native", "stfacesdk", exitLog);
    }

    public void setCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }
}
