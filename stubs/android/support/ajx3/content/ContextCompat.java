// Stand-in for the Ajx engine's copy of the support library's ContextCompat: hands on to support-compat's.
package android.support.ajx3.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
