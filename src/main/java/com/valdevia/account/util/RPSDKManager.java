/*
 * Runs an identity check through RPVerify for a script page and reports the outcome through a
 * JsFunctionCallback. The permission path first makes sure the camera permission is held, asking
 * for it through a separate activity when it is missing. verifyAndReport then starts the check
 * from the top activity and writes tracking logs before and after it. startVerify is a simpler
 * variant that uses the stored application context and writes no log.
 */
package com.valdevia.account.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.utils.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.TrackLogger;

public class RPSDKManager {
    public Context context;
    public  static  RPSDKManager instance;

    public RPSDKManager(Context context){
        this.context=context;
    }

    /**
     * The first call fixes the stored context to the application context; later calls ignore their
     * argument and return the same object.
     */
    public static RPSDKManager getInstance(Context context){
        if(instance==null){
            instance=new RPSDKManager(context.getApplicationContext());
        }
        return  instance;
    }

    public void startVerify(final String verifyToken, final JsFunctionCallback callback){
        // A missing context or token skips the check and reports 0 at once.
        if (context == null || verifyToken == null) {
            callback.callback(0);
            return;
        }
        RPVerify.start(context, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                // Passes only the result's code; verifyAndReport also passes the code string.
                callback.callback(auditResult.code);

                if (auditResult == RPResult.AUDIT_PASS) {

                }
                else if (auditResult == RPResult.AUDIT_FAIL) {

                }
                else if (auditResult == RPResult.AUDIT_NOT) {

                }
            }
        });
    }
    /**
     * Static, so RPVerify.init runs at most once per process, however many managers call init.
     */
    public static boolean initialized=false;
    public static void startVerifyWith(RPSDKManager manager,String verifyToken,JsFunctionCallback callback){
        manager.verifyAndReport(verifyToken,callback);
    }
    public void init(Context context){
        if(!initialized){
            RPVerify.init(context);
            initialized=true;
        }
    }
    public void startVerifyWithPermission(final String verifyToken, final JsFunctionCallback callback) {
        if (!PermissionUtil.hasPermission(AMapAppGlobal.getApplication(), Manifest.permission.CAMERA)) {
            // The receiver posts to the top activity's main looper, so the permission answer is
            // handled on the main thread; resultCode 1 continues with verification, and any other
            // code reports 2 to the page.
            ResultReceiver receiver = new ResultReceiver(new Handler(AMapAppGlobal.getTopActivity().getMainLooper())) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 1) {
                        startVerifyWith(RPSDKManager.this,verifyToken, callback);
                    } else {
                        callback.callback(2);
                    }
                }
            };

            Intent intent = new Intent(AMapAppGlobal.getTopActivity(), RpsdkPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The permission activity sends its answer back through the receiver stored under
            // "result_receiver".
            intent.putExtra("result_receiver", receiver);

            AMapAppGlobal.getTopActivity().startActivity(intent);
        } else {
            verifyAndReport(verifyToken, callback);
        }
    }

    public final void verifyAndReport(final String verifyToken, final JsFunctionCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("verifyToken", verifyToken);
        map.put("action", "RPSDK.start");
        // Logs the start with the token before the check begins, so an entry exists even if no
        // result ever arrives.
        TrackLogger.logMap("native","rpsdk",map);
        RPVerify.start(AMapAppGlobal.getTopActivity(), verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                // The page is told first; the completion log, with the result code and message
                // plus the returned code and message, follows.
                callback.callback(auditResult.code, code);

                Map<String, String> map = new HashMap<>();
                map.put("verifyToken", verifyToken);
                map.put("action", "RPSDK.callback");
                map.put("result", auditResult.code + " " + auditResult.message);
                map.put("code", code);
                map.put("message", message);
                TrackLogger.logMap("native","rpsdk",map);
                if (auditResult == RPResult.AUDIT_PASS) {

                }
                else if (auditResult == RPResult.AUDIT_FAIL) {

                }
                else if (auditResult == RPResult.AUDIT_NOT) {

                }
            }
        });
    }
}
