// Stand-in for the liveness SDK's result callback, which the host of the liveness screen implements.
package com.sensetime.liveness.motion.call;

import java.util.Map;

public interface STCallback {
    void callback(Map<String, String> resultMap);

    void addALCLog(Map<String, String> resultMap);
}
