/*
 * Turns a numeric internal error code from the cloud service into a localized message taken from
 * the app's string resources.
 */
package com.sensetime.liveness.motion.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renvibex.R;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.CloudInternalCode;

public final class CloudInternalCodeHelper {
    /**
     * Returns null when context is null or the code is not one of 9001 to 9012 or 9100, so callers
     * must cope with a null message. For example, 9008 yields the daily rate limit text, while
     * 9013 or 9099 yield null.
     */
    public static String getCloudInternalCodeMessage(@NonNull Context context, @CloudInternalCode int cloudInternalCode) {
        // The @NonNull annotation is only a lint hint and does not stop a null from reaching this
        // method at run time, hence the explicit check.
        if (context == null) {
            return null;
        }

        String errorMessage = null;

        switch (cloudInternalCode) {
            // Each case reads one string through Context.getString, which throws
            // Resources.NotFoundException if that resource is absent from the build.
            case 9001:
                errorMessage = context.getString(R.string.error_api_key_missing);
                break;
            case 9002:
                errorMessage = context.getString(R.string.error_api_key_invalid);
                break;
            case 9003:
                errorMessage = context.getString(R.string.error_api_key_disabled);
                break;
            case 9004:
                errorMessage = context.getString(R.string.error_api_key_expired);
                break;
            case 9005:
                errorMessage = context.getString(R.string.error_permission_denied);
                break;
            case 9006:
                errorMessage = context.getString(R.string.error_bundle_id_missing);
                break;
            case 9007:
                errorMessage = context.getString(R.string.error_bundle_id_disabled);
                break;
            case 9008:
                errorMessage = context.getString(R.string.error_daily_rate_limit_exceeded);
                break;
            case 9009:
                errorMessage = context.getString(R.string.error_app_sign_missing);
                break;
            case 9010:
                errorMessage = context.getString(R.string.error_app_sign_invalid);
                break;
            case 9011:
                errorMessage = context.getString(R.string.error_signature_invalid);
                break;
            case 9012:
                errorMessage = context.getString(R.string.error_bundle_id_invalid);
                break;
            case 9100:
                errorMessage = context.getString(R.string.error_other_internal_error);
                break;
            // Any other code leaves errorMessage null.
            default:
                break;
        }

        return errorMessage;
    }
}
