// Stand-in for the security SDK (emulator, debugger and hook checks); its native checks are not
// here, so it reports a debugger when Android says one is attached.
package com.sg;

import android.content.Context;
import android.os.Debug;

public class SGImp {
    public static final int CHECK_SIMULATOR = 1;
    public static final int CHECK_DEBUG = 2;
    public static final int CHECK_JAVAHOOK = 3;

    public static SGImp getInstance(SGCheckListener listener, Context context) {
        if (Debug.isDebuggerConnected()) {
            listener.getCheckResult(CHECK_DEBUG, null);
        }
        return new SGImp();
    }
}
