// Stand-in for the keep-alive library's resident service: a plain started service.
package com.autonavi.leoric;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ResidentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
