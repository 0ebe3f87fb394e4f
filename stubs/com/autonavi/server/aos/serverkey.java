// Stand-in for the map maker's native key library: the app sign is the MD5 (hex) of the app's
// signing certificates as the package manager reports them.
package com.autonavi.server.aos;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import unnamed.ContextHolder;

public class serverkey {
    /** The server environment the native library was built for: this build's is the release one. */
    public static String getEnv() {
        return "publish";
    }

    public static String getAppSign() {
        try {
            Application app = ContextHolder.getInstance().application;
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    md5.update(signature.toByteArray());
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
