/*
 * Runs the online interactive liveness flow on top of the base library. init reads the license
 * text from a file and passes it, with four ModelType entries, to the base init, then tells the
 * listener it is ready. processDetectResult reports failed detections straight to the listener,
 * while an OK result is posted as signed JSON through InteractiveLivenessHttpUtils and its
 * response goes to a native HttpListener. Results reach the listener through notifySuccess and
 * notifyFailure, which build a LivenessResult and CloudInfo only for an
 * OnAdvancedLivenessListener; onAntihack picks between the two by score.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpResult;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.CloudInternalCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ModelType;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class OnlineInteractiveLivenessLibrary extends AbstractInteractiveLivenessLibrary {
    @Override
    public final native int createWrapperHandle(@NonNull final String... args);

    /**
     * Stores the listener and the application context before any check, so both are set even when
     * init fails. A null or empty licensePath, and a license file that reads as empty, each report
     * STID_E_LICENSE_FILE_NOT_FOUND through notifyError and return false.
     */
    public final boolean init(@NonNull final Context context,
                              @NonNull final String licensePath,
                              @NonNull final String actionModelPath,
                              @NonNull final String alignModelPath,
                              @Nullable final String faceQualityModelPath,
                              @NonNull final String frameSelectorModelPath,
                              @NonNull final ListenerWrapper listenerWrap) {
        mListenerWrap = listenerWrap;
        mApplicationContext = context == null ? null : context.getApplicationContext();

        // A null or empty face-quality path marks the quality model as absent. That path is still
        // passed below, in a ModelType built with the extra true argument.
        mNoneQualityModel = TextUtils.isEmpty(faceQualityModelPath);

        if (TextUtils.isEmpty(licensePath)) {
            notifyError(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
            return false;
        }

        final String licenseString = StringFileReader.getStringFromFile(licensePath);
        if (TextUtils.isEmpty(licenseString)) {
            notifyError(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
            return false;
        }

        // Each ModelType pairs a model path with the ResultCode tied to that model. If the base
        // init returns any code other than OK, that code and its content as a string go to
        // notifyError.
        final InitResult result =
                super.init(context,
                        licenseString,
                        new ModelType(actionModelPath, ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND),
                        new ModelType(alignModelPath, ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND),
                        new ModelType(faceQualityModelPath, ResultCode.STID_E_FACE_QUALITY_MODEL_FILE_NOT_FOUND, true),
                        new ModelType(frameSelectorModelPath, ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND)
                );

        //noinspection ConstantConditions
        if (result.mCode != ResultCode.OK) {
            notifyError(result.mCode, String.valueOf(result.mContent));
            return false;
        }

        // onInitialized fires only when every earlier step succeeded.
        if (null != mListenerWrap) {
            mListenerWrap.onInitialized();
        }

        return true;
    }

    /**
     * Assigned in init; each notify method here returns without effect while it is null.
     */
    @NonNull
    private ListenerWrapper mListenerWrap;
    /**
     * Holds the application context rather than the one passed in, so an Activity is not kept
     * alive through this field; hence the StaticFieldLeak suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private Context mApplicationContext = null;

    @SuppressWarnings("unused")
    private void notifySuccess(final SignedObject securityVerifyResult, final List<VerifiedFrame> verifiedFrames, final List<SignedObject> framesSecurityVerifyResultArray, final String requestId, final int httpStatusCode, @CloudInternalCode final int cloudInternalCode, final double compareScore) {
        if (null == mListenerWrap) {
            return;
        }

        if (this.mListenerWrap.getListener() instanceof OnAdvancedLivenessListener) {
            final LivenessResult detectResult = new LivenessResult(ResultCode.OK, securityVerifyResult, verifiedFrames, framesSecurityVerifyResultArray, getCroppedRects());
            final CloudInfo cloudInfo = new CloudInfo(requestId, httpStatusCode, cloudInternalCode, compareScore);
            this.mListenerWrap.onSuccess(detectResult, cloudInfo);
        }
    }

    /**
     * Works like notifySuccess but uses the given ResultCode and calls onFailure. onAntihack uses
     * it to report STID_E_HACK along with a score.
     */
    @SuppressWarnings("unused")
    private void notifyFailure(final ResultCode resultCode, final SignedObject securityVerifyResult, final List<VerifiedFrame> verifiedFrames, final List<SignedObject> framesSecurityVerifyResultArray, final String requestId, final int httpStatusCode, @CloudInternalCode final int cloudInternalCode, final double compareScore) {
        if (null == mListenerWrap) {
            return;
        }

        if (this.mListenerWrap.getListener() instanceof OnAdvancedLivenessListener) {
            final LivenessResult detectResult = new LivenessResult(resultCode, securityVerifyResult, verifiedFrames, framesSecurityVerifyResultArray, getCroppedRects());
            final CloudInfo cloudInfo = new CloudInfo(requestId, httpStatusCode, cloudInternalCode, compareScore);
            this.mListenerWrap.onFailure(detectResult, cloudInfo);
        }
    }

    /**
     * This overload takes no score, so CloudInfo is built from the request id, HTTP status and
     * cloud code only. processDetectResult and dealUntrustedResult pass -1 for a missing status or
     * code.
     */
    private void notifyFailure(final ResultCode resultCode, final SignedObject securityVerifyResult, final List<VerifiedFrame> verifiedFrames, final List<SignedObject> framesSecurityVerifyResultArray, final String requestId, final int httpStatusCode, @CloudInternalCode final int cloudInternalCode) {
        if (null == mListenerWrap) {
            return;
        }

        if (this.mListenerWrap.getListener() instanceof OnAdvancedLivenessListener) {
            final LivenessResult detectResult = new LivenessResult(resultCode, securityVerifyResult, verifiedFrames, framesSecurityVerifyResultArray, getCroppedRects());
            final CloudInfo cloudInfo = new CloudInfo(requestId, httpStatusCode, cloudInternalCode);
            this.mListenerWrap.onFailure(detectResult, cloudInfo);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final native void release();

    public final native void releaseReferences();

    private native String getCertificateSha1Fingerprint();

    private native ApiResult na6453be5c97c0ea7711fbe6(@NonNull final String first, @NonNull final String second);

    /**
     * Replaced with a new instance on each processDetectResult call that goes to the cloud.
     */
    private InteractiveLivenessHttpUtils mHttpUtils = null;

    private native String byte2HexFormatted(@NonNull final byte[] arr);

    /**
     * Maps a status to a failure report, and status 0 throws IllegalArgumentException. With a
     * response, 1 or 2 report STID_E_UNTRUSTED_RESULT with the response's status, cloud code and
     * x-request-id header. Status 3 reports STID_E_SERVER_ACCESS with an empty id and -1 codes,
     * even though a response exists, and any other status reports nothing. Without a response,
     * every nonzero status reports STID_E_SERVER_ACCESS in that same way.
     */
    private void dealUntrustedResult(final int status, @NonNull final HttpResult httpResult, @NonNull final DetectResult detectResult, @NonNull final List<SignedObject> framesSecurityVerifyResultArray) {
        if (status == 0) {
            throw new IllegalArgumentException("Confidence invalid.");
        }
        // A null detectResult is tolerated and leaves both the signed result and the frame list
        // null in the report.
        final SignedObject securityVerifyResult = detectResult == null ? null : detectResult.protobuf;
        final List<VerifiedFrame> verifiedFrames = detectResult == null ? null : detectResult.frameList;
        if (httpResult != null) {
            CloudResultWrapper cloudResultWrapper = new CloudResultWrapper(httpResult);
            final String requestId = httpResult.getHeaderField("x-request-id");
            switch (status) {
                case 1:
                case 2:
                    final int httpStatusCode = httpResult.getHttpStatusCode();
                    final int cloudInternalCode = cloudResultWrapper.getCloudInternalCode();
                    notifyFailure(ResultCode.STID_E_UNTRUSTED_RESULT, securityVerifyResult, verifiedFrames, framesSecurityVerifyResultArray, requestId, httpStatusCode, cloudInternalCode);
                    return;
                case 3:
                    break;
                default:
                    return;
            }
        }
        notifyFailure(ResultCode.STID_E_SERVER_ACCESS, securityVerifyResult, verifiedFrames, framesSecurityVerifyResultArray, "", -1, -1);
    }

    @Override
    public final native void onStatusUpdate(final int statusCode, final FaceOcclusion faceOcclusion, final int left, final int top);

    public final native void notifyStatusUpdate(final int statusCode, final FaceOcclusion faceOcclusion, final int left, final int top);

    @Override
    public final native void notifyAligned();

    /**
     * 错误完成
     *
     * @param resultCode 返回的错误码
     */
    @Override
    public final native void notifyError(final ResultCode resultCode);

    /**
     * 错误完成
     *
     * @param resultCode 返回的错误码
     * @param msg        错误信息
     */
    private native void notifyError(final ResultCode resultCode, final String msg);

    /**
     * 当动作列表有变化时的回调
     *
     * @param currentIndex 当前动作的下标
     * @param total        动作总数
     */
    @Override
    public final native void notifyMotionSet(final int currentIndex, final int total);

    /**
     * 网络请求开始的回调
     */
    public final native void notifyNetworkBegin();

    /**
     * 停止检测
     *
     * @noinspection UnusedReturnValue
     */
    @Override
    public final native boolean stopDetection();


    /**
     * 生成result json并联网检测是否活体
     *
     * @param resultCode         返回的错误码
     * @param result             生成的result信息
     * @param time               result生成用时
     * @param verifiedFrameArray 过滤后的最佳帧集合
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    @Override
    public final void processDetectResult(final ResultCode resultCode,
                                          final DetectResult result,
                                          final long time,
                                          final List<SignedObject> verifiedFrameArray) {

        // Maps OK to 1, STID_E_TIMEOUT to 2 and anything else to 3. Since only OK continues to the
        // cloud below, the value sent from this method is always 1.
        final int confidence;

        switch (resultCode) {
            case OK:
                confidence = 1;
                break;
            case STID_E_TIMEOUT:
                confidence = 2;
                break;
            default:
                confidence = 3;
                break;
        }

        // 当前流程是否需要请求网络
        boolean needGoToCloud = ResultCode.OK == resultCode;
        if (!needGoToCloud) {
            // Non-OK results skip the network and are reported at once with a null request id and
            // -1 for both HTTP status and cloud code. result must not be null here, because its
            // fields are read.
            notifyFailure(resultCode, result.protobuf, result.frameList, verifiedFrameArray, null, -1, -1);
            return;
        }
        // Signals the network phase before the body is built or sent.
        notifyNetworkBegin();
        // A fresh 32-character hex id for each call, made from a random UUID with its four hyphens
        // removed, and sent as biz_no.
        String bizNo = UUID.randomUUID().toString().replace("-", "");

        mHttpUtils = new InteractiveLivenessHttpUtils();
        final JSONObject requestJSONObject = mHttpUtils.generateContentJson(result.protobuf, time, confidence, getVersionName(), bizNo);
        final String requestStr = requestJSONObject.toString();
        // Response handling lives in the native onFinished, so the Java side does not parse the
        // reply itself.
        final HttpListener httpListener = new HttpListener() {
            /**
             * 请求完成的回调
             *
             * @param httpResult 返回结果
             */
            @Override
            public final native void onFinished(final HttpResult httpResult);
        };

        // The native certificate fingerprint serves as the signing key for the request headers.
        // checkLivenessIdSync is marked @WorkerThread, so this method should not run on the main
        // thread.
        String certificateSha1Fingerprint = getCertificateSha1Fingerprint();
        mHttpUtils.checkLivenessIdSync(httpListener, requestStr, certificateSha1Fingerprint, "senseid_interactive_liveness", "3.17.0");
    }


    /**
     * 初始化质量配置
     */
    @Override
    public final void initQualityConfig() {
        super.initQualityConfig();
    }

    private native int checkCloudResult(final HttpResult httpResult, final String requestId);

    @SuppressWarnings("deprecation")
    public final native void setMotions(final int[] motions, final int step);

    @Override
    public final native boolean setFaceDistanceRate(final float startRate, final float endRate);

    @Override
    public final native void setDetectTimeout(final int timeOutSeconds);

    /**
     * 本地防攻击检测
     *
     * @param detectResult 检测结果
     */
    @Override
    public final native void startLocalAntiHack(final DetectResult detectResult);

    /**
     * 线上防攻击检测结果
     *
     * @param code               HTTP状态码
     * @param cloudInternalCode  云端内部错误码
     * @param requestId          请求ID
     * @param score              分数
     * @param localAntiHackScore 本地防攻击分数
     * @param detectResult       活体结果数据
     * @param frameArray         帧数据
     */
    public final void onAntihack(final int code, int cloudInternalCode, final String requestId, final double score, final double localAntiHackScore, final DetectResult detectResult, final List<SignedObject> frameArray) {

        // Double.compare treats only an exact positive zero as equal to 0, so 0.0 gives success
        // while 0.01 or -0.0 give STID_E_HACK. Both branches report localAntiHackScore as the
        // score, not score, and detectResult must not be null.
        if (Double.compare(score, 0) == 0) {
            notifySuccess(detectResult.protobuf, detectResult.frameList, frameArray, requestId, code, cloudInternalCode, localAntiHackScore);
        } else {
            notifyFailure(ResultCode.STID_E_HACK, detectResult.protobuf, detectResult.frameList, frameArray, requestId, code, cloudInternalCode, localAntiHackScore);
        }
    }

    @SuppressWarnings("unused")
    public final class CloudResultWrapper {
        private final HttpResult mHttpResult;

        public CloudResultWrapper(HttpResult httpResult) {
            mHttpResult = httpResult;
        }

        // 根据请求结果返回对应的活体错误码
        public final native ResultCode getResultCode();

        // 云端内部错误码
        public final native int getCloudInternalCode();
    }
}
