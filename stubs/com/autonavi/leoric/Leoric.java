// Stand-in for the keep-alive library: it starts the configured resident service; keeping the
// process alive is the device's part and is not done here.
package com.autonavi.leoric;

import android.content.Context;
import android.content.Intent;

public class Leoric {
    public static void init(Context context, LeoricConfigs configs) {
        context.startService(new Intent().setClassName(context, configs.config.serviceName));
    }
}
