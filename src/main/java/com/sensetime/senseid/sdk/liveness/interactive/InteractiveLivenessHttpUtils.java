/*
 * Builds JSON bodies and signed HTTP headers for the liveness cloud calls and sends them through
 * AbstractHttpUtils. Each check method digests its JSON body with native code and passes the
 * digest to generateProperties, which asks native methods for the sign version, signature fields,
 * bundle id and sign tag. It then calls sendRequestSync with the body, the headers and the path
 * segments. The host and the HTTPS choice also come from native methods.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.sensetime.senseid.sdk.liveness.interactive.common.network.AbstractHttpUtils;
import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveLivenessHttpUtils extends AbstractHttpUtils {
    @Override
    public native String getHost();

    @Override
    public native boolean isHttps();

    private native String generateMessageDigest(final String jsonString);

    private static native Map<String, String> nf3dfc54db1856c11a9680f0(@NonNull final String signKey,
                                                                       @NonNull final String signVersion,
                                                                       @NonNull final String messageDigest);

    private static native String nb4c1c939ab264cade41593d();

    public native String getBundleId();

    public native String getCloudSignVersion();

    /**
     * Public pass-through to the static native signing method. generateProperties reads the keys
     * sn, timestamp, nonce, signature and signature_extra from the map it returns.
     */
    public Map<String, String> getSignature(@NonNull final String signKey,
                                            @NonNull final String signVersion,
                                            @NonNull final String messageDigest) {
        return nf3dfc54db1856c11a9680f0(signKey, signVersion, messageDigest);
    }

    /**
     * A signature key missing from the native map is stored here as a null header value, since
     * HashMap.get returns null and HashMap accepts null values.
     */
    private Map<String, String> generateProperties(@NonNull final String signingKey,
                                                   @NonNull final String sdkName,
                                                   @NonNull final String sdkVersion,
                                                   final String messageDigest) {
        //http请求的属性
        final Map<String, String> properties = new HashMap<>();
        properties.put("Content-Type", "application/json");

        // cloud sign version
        properties.put("X-SenseTime-App-Sign-Version", getCloudSignVersion());

        // signature
        final Map<String, String> signature = getSignature(signingKey, getCloudSignVersion(), messageDigest);
        properties.put("X-SenseTime-Sn", signature.get("sn"));
        properties.put("X-SenseTime-Timestamp", signature.get("timestamp"));
        properties.put("X-SenseTime-Nonce", signature.get("nonce"));
        properties.put("X-SenseTime-Signature", signature.get("signature"));
        properties.put("X-SenseTime-Signature-Extra", signature.get("signature_extra"));

        // bundle id
        properties.put("X-SenseTime-Client-Source", getBundleId());

        // signature tag
        properties.put("X-SenseTime-App-Sign-Tag", getSignatureTag(signingKey));

        // sdk version and sdk name
        properties.put("X-SenseTime-Info-Sdk-Version", sdkVersion);
        properties.put("X-SenseTime-Info-Sdk-Name", sdkName);

        // platform
        properties.put("X-SenseTime-Info-Platform", "android");

        return properties;
    }

    private native String getSignatureTag(@NonNull final String signingKey);

    @WorkerThread
    public void checkAntihackSync(final HttpListener listener,
                                  @NonNull final String json,
                                  @NonNull final String signingKey,
                                  @NonNull final String sdkName,
                                  @NonNull final String sdkVersion) {
        // The digest is taken from the same json string that is sent, so the signature headers
        // describe exactly that body.
        final String messageDigest = generateMessageDigest(json);
        final Map<String, String> properties = generateProperties(signingKey, sdkName, sdkVersion, messageDigest);
        sendRequestSync(listener, json, properties, "v3", "mobile", "liveness", "antihack_detection");
    }

    @WorkerThread
    public void checkLivenessIdSync(final HttpListener listener,
                                    @NonNull final String json,
                                    @NonNull final String signingKey,
                                    @NonNull final String sdkName,
                                    @NonNull final String sdkVersion) {

        final String messageDigest = generateMessageDigest(json);
        final Map<String, String> properties = generateProperties(signingKey, sdkName, sdkVersion, messageDigest);
        // Uses the same signing steps as checkAntihackSync; only the path segments passed to
        // sendRequestSync differ.
        sendRequestSync(listener, json, properties, "v3", "mobile", "resource", "liveness_data", "file");
    }

    /**
     * Builds the anti-hack request body. biz_no is left out when empty, and on Android
     * JSONObject.put with a null value removes the key, so a null livenessId, version or
     * fileRequestId also drops that field. A JSONException is only printed, and the object built
     * so far is returned.
     */
    public JSONObject generateAntihackJson(final String livenessId, final boolean isLocalAntiHackDetectorOpened, final String version, @NonNull String bizNo, String fileRequestId) {
        JSONObject json = new JSONObject();
        try {
            json.put("liveness_id", livenessId);
            json.put("silent_mode", isLocalAntiHackDetectorOpened);
            json.put("sdk_ver", version);
            if (!TextUtils.isEmpty(bizNo)) {
                json.put("biz_no", bizNo);
            }
            json.put("file_request_id", fileRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the liveness data body sent by checkLivenessIdSync. platform is fixed at 1, result
     * carries the caller's resultType, and a null data object gives empty strings for both data
     * and data_signature.
     */
    public JSONObject generateContentJson(SignedObject data, long time, int resultType, final String version, @NonNull String bizNo) {
        final JSONObject json = new JSONObject();
        try {
            json.put("platform", 1);
            if (!TextUtils.isEmpty(bizNo)) {
                json.put("biz_no", bizNo);
            }
            json.put("duration", time);
            json.put("result", resultType);
            if (data != null) {
                // A null content gives an empty data string. Base64.DEFAULT wraps long output and
                // ends it with a newline, so a three-byte content becomes four Base64 characters
                // followed by a newline.
                json.put("data", (data.getContent() != null && data.getContent().length >= 0) ? Base64.encodeToString(data.getContent(), Base64.DEFAULT) : "");
                json.put("data_signature", data.getSignature());
            } else {
                json.put("data", "");
                json.put("data_signature", "");
            }

            json.put("sdk_ver", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
