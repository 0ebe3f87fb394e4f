/*
 * Starts a liveness detection flow. startLiveness resets a stored check flag and hands the
 * configured media projection to a shared holder. It then picks a route: with no custom preview
 * and no preview config it opens a detection screen chosen by livenessType, and otherwise it opens
 * GrantActivity. On both routes, when the SDK is restricted and a callback is given, the callback
 * only receives onSdkRestricted. Otherwise a non-null callback only gets provideMediaSource, and
 * no screen is started. errorCodeToMessage maps numeric codes to short text, and frame handling is
 * left to subclasses through processFrame.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;

public abstract class LivenessLauncher {

    public static volatile boolean skipCheck;
    public static volatile Object lock = new Object();

    /**
     * 返回错误码对应的信息
     */
    public String errorCodeToMessage(int errorCode) {
        // Any code not listed, including 0, leaves the message empty; for example, 104 gives
        // "model_error" and 105 gives "".
        String message = "";
        switch (errorCode) {
            case -1:
                message = "algo_error";
                break;
            case 1:
                message = "illegal_param";
                break;
            case 2:
                message = "illegal_handle";
                break;
            case 3:
                message = "illegal_index";
                break;
            case 101:
                message = "expire";
                break;
            case 102:
                message = "bundleid_error";
                break;
            case 103:
                message = "license_error";
                break;
            case 104:
                message = "model_error";
                break;
            case 201:
                message = "opengl_context_error";
                break;
        }
        return message;
    }

    /**
     * Left to subclasses; startLiveness does not call it.
     */
    public abstract void processFrame(DetectFrame frame, String str, DetectParams params, byte[] bArr);

    /**
     * config must be non-null, since it is read before any branch. A non-null callback means no
     * Activity is started on any route.
     */
    public void startLiveness(Context context, String apiKey, String videoKey, int livenessType, LivenessConfig config, LivenessCallback callback) {
        // Resets the stored credit_is_check flag to false on every call, before any route is
        // chosen.
        CommonUtils.putSpValue(context, "credit_is_check", Boolean.FALSE);
        boolean customPreview = LivenessSettings.getInstance(context).customPreview;
        String previewConfig = LivenessSettings.getInstance(context).previewConfig;
        // Stored in the shared singleton holder and overwritten on every call, so a later launch
        // replaces the projection from an earlier one.
        ProjectionHolder holder = ProjectionHolder.Holder.INSTANCE;
        holder.mediaProjection = config.getMediaProjection();
        // Detection screens are opened directly only when custom preview is off and previewConfig
        // is null or ""; otherwise control skips to the GrantActivity route at the end.
        if (!customPreview && TextUtils.isEmpty(previewConfig)) {
            String language;
            // When the SDK is restricted and a callback exists, onSdkRestricted is the only
            // effect; without a callback, the flow continues with a null language extra.
            if (SdkState.isRestricted) {
                if (callback != null) {
                    callback.onSdkRestricted();
                    return;
                }
                language = null;
            } else {
                language = config.getLanguage();
            }
            // Types 1 and 3 fall through to the FlashLivenessActivity block below; 2, 5 and 7 are
            // handled here, and any other type returns without starting anything.
            if (livenessType != 1 && livenessType != 3) {
                Intent intent;
                if (livenessType == 2) {
                    intent = new Intent(context, ActionLivenessActivity.class);
                    intent.putExtra("livenessType", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", config.isVerticalDetection());
                    intent.putExtra("isShowLogo", config.isShowLogo());
                    intent.putExtra("host", config.getHost());
                    intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                    intent.putExtra("suggestVolume", config.getSuggestVolume());
                    intent.putExtra("language", language);
                    if (callback == null) {
                        intent.putExtra("mediaSourcePath", (String) null);
                        // FLAG_ACTIVITY_NEW_TASK is needed because Android refuses to start an
                        // Activity from a non-Activity context without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                } else if (livenessType == 5) {
                    intent = new Intent(context, ActionFlashLivenessActivity.class);
                    intent.putExtra("livenessType", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", config.isVerticalDetection());
                    intent.putExtra("isShowLogo", config.isShowLogo());
                    intent.putExtra("host", config.getHost());
                    intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                    intent.putExtra("suggestVolume", config.getSuggestVolume());
                    intent.putExtra("language", language);
                    if (callback == null) {
                        intent.putExtra("mediaSourcePath", (String) null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                } else {
                    // Types other than 2, 5 and 7 end here with no screen and no callback.
                    if (livenessType != 7) {
                        return;
                    }
                    intent = new Intent(context, DistanceFlashDetectActivity.class);
                    intent.putExtra("livenessType", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", config.isVerticalDetection());
                    intent.putExtra("isShowLogo", config.isShowLogo());
                    intent.putExtra("host", config.getHost());
                    intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                    intent.putExtra("suggestVolume", config.getSuggestVolume());
                    intent.putExtra("language", language);
                    if (callback == null) {
                        intent.putExtra("mediaSourcePath", (String) null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                }
                // 传入回调时不会启动页面，只向回调请求媒体源
                callback.provideMediaSource();
                return;
            }
            // Only this flash route catches exceptions, which it prints and swallows; it also
            // omits the volume extras that the other detection screens receive.
            try {
                Intent intent = new Intent(context, FlashLivenessActivity.class);
                intent.putExtra("livenessType", livenessType);
                intent.putExtra("videoKey", videoKey);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("verticalDetection", config.isVerticalDetection());
                intent.putExtra("isShowLogo", config.isShowLogo());
                intent.putExtra("host", config.getHost());
                intent.putExtra("language", language);
                if (callback == null) {
                    intent.putExtra("mediaSourcePath", (String) null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                callback.provideMediaSource();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            return;
        }
        // GrantActivity route: reached when custom preview is on or a preview config is set,
        // whatever the livenessType.
        int grantCode = GrantActivity.C;
        String language;
        if (SdkState.isRestricted) {
            if (callback != null) {
                callback.onSdkRestricted();
                return;
            }
            language = null;
        } else {
            language = config.getLanguage();
        }
        Intent intent = new Intent(context, GrantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Here the type goes under "liveness_type", not "livenessType" as on the direct routes,
        // and only this route adds biztoken; code reading these extras must use this key.
        intent.putExtra("liveness_type", livenessType);
        intent.putExtra("videoKey", videoKey);
        intent.putExtra("apiKey", apiKey);
        intent.putExtra("biztoken", config.getBizToken());
        intent.putExtra("verticalDetection", config.isVerticalDetection());
        intent.putExtra("isShowLogo", config.isShowLogo());
        intent.putExtra("host", config.getHost());
        intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
        intent.putExtra("suggestVolume", config.getSuggestVolume());
        intent.putExtra("language", language);
        // With a callback, the prepared intent is dropped and only provideMediaSource runs.
        if (callback != null) {
            callback.provideMediaSource();
            return;
        }
        intent.putExtra("mediaSourcePath", (String) null);
        context.startActivity(intent);
    }
}
