/*
 * Maps the liveness SDK's ResultCode enum to flat integers and separates the face-condition
 * failures. convertResultCode gives some enum values the same integer: three face problems all
 * give 16, and detect failure and hack both give 23. A caller that sees 16 can pass the same
 * ResultCode to getFaceError to learn which face problem occurred.
 */
package com.sensetime.liveness.motion;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public class STResultCode {
    /**
     * Each listed constant gets a fixed number, and no case here produces 12 or 22. A null
     * argument throws NullPointerException, as any switch on an enum does.
     */
    public static int convertResultCode(ResultCode resultCode) {
        int code = 0;
        switch (resultCode) {
            case OK:
                code = 0;
                break;
        /* STID_E_SDK_INTER ----- ↓ ----- 内部错误 */
            // license无效
            case STID_E_LICENSE_INVALID:
                code = 1;
                break;
            // 读文件异常(license)
            case STID_E_LICENSE_FILE_NOT_FOUND:
                code = 2;
                break;
            // 认证信息检查失败(Android: BundleID, iOS: BundleID或ProductID, 任一种匹配均可以通过)
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                code = 3;
                break;
            // 授权日期过期
            case STID_E_LICENSE_EXPIRE:
                code = 4;
                break;
            // 年版号不匹配(调用接口传入的licenseRelease和开启验证的MLVER年版号不匹配)
            case STID_E_LICENSE_VERSION_MISMATCH:
                code = 5;
                break;
            // 平台不支持
            case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                code = 6;
                break;
            // 读取模型异常
            case STID_E_MODEL_INVALID:
                code = 7;
                break;
            // 读文件异常(非license的模型读取失败)
            case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                code = 8;
                break;
            // 模型过期
            case STID_E_MODEL_EXPIRE:
                code = 9;
                break;
        /* STID_E_SDK_INTER ----- ↑ ----- 内部错误 */

            // 输入参数异常
            case STID_E_INVALID_ARGUMENTS:
                code = 10;
                break;
            // 检测超时
            case STID_E_TIMEOUT:
                code = 11;
                break;

            // 服务端access异常
            case STID_E_SERVER_ACCESS:
                code = 13;
                break;
            // 服务器链接失败
            case STID_E_SERVER_TIMEOUT:
                code = 14;
                break;
            // 未在正确的状态调用对应接口
            case STID_E_CALL_API_IN_WRONG_STATE:
                code = 15;
                break;
            // 光线不足
            case STID_E_FACE_LIGHT_DARK:
            // 人脸遮挡
            case STID_E_FACE_COVERED:
            // 未检测到人脸
            case STID_E_NOFACE_DETECTED:
                // Dark light, a covered face and no face all give 16; getFaceError returns 3, 2 or
                // 1 for them respectively.
                code = 16;
                break;

            // 功能暂不支持
            case STID_E_CAPABILITY_NOT_SUPPORTED:
                code = 17;
                break;

            // 对齐模型文件缺失
            case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                code = 18;
                break;
            // 帧筛选模型文件缺失
            case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                code = 19;
                break;
            // 人脸质量检查模型文件缺失
            case STID_E_FACE_QUALITY_MODEL_FILE_NOT_FOUND:
                code = 20;
                break;
            // 防攻击模型文件缺失
            case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                code = 21;
                break;

            // 活体异常或攻击
            case STID_E_DETECT_FAIL:
            // Detect failure and hack both give 23, so the integer alone cannot tell them apart.
            case STID_E_HACK:
                code = 23;
                break;
            // 服务器检测活体结果失败
            case STID_E_SERVER_DETECT_FAIL:
                code = 24;
                break;

            case STID_E_CHECK_CONFIG_FAIL:
                code = 25;
                break;

            case STID_E_MODEL_FILE_NOT_FOUND:
                code = 26;
                break;

            // 其他错误
            default:
                // Unlisted constants return their ordinal, which follows the declaration order in
                // ResultCode, so adding or reordering constants there changes these numbers.
                code = resultCode.ordinal();
                break;
        }
        return code;
    }


    /**
     * Returns 1 for no face, 2 for a covered face, 3 for dark light and 0 for every other code,
     * including OK. Like convertResultCode, it throws on null.
     */
    public static int getFaceError(ResultCode resultCode) {
        int error = 0;
        switch (resultCode) {
            case STID_E_FACE_LIGHT_DARK:
                error = 3;
                break;
            case STID_E_FACE_COVERED:
                error = 2;
                break;
            case STID_E_NOFACE_DETECTED:
                error = 1;
                break;
        }
        return error;
    }
}
