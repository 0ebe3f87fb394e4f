// Stand-in for the keep-alive library's configuration: the resident process and its service.
package com.autonavi.leoric;

import android.content.Context;
import android.content.Intent;

public class LeoricConfigs {
    public final Config config;
    public OnBootReceivedListener onBootReceivedListener;

    public LeoricConfigs(Config config) {
        this.config = config;
    }

    public void setOnBootReceivedListener(OnBootReceivedListener listener) {
        onBootReceivedListener = listener;
    }

    public static class Config {
        public final String processName;
        public final String serviceName;

        public Config(String processName, String serviceName) {
            this.processName = processName;
            this.serviceName = serviceName;
        }
    }

    public interface OnBootReceivedListener {
        void onReceive(Context context, Intent action);
    }
}
