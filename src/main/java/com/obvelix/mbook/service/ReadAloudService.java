/*
 * Android service with no behaviour of its own beyond keeping the static isRunning flag current;
 * onBind returns null, so clients can start it but not bind.
 */
package com.obvelix.mbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Read-aloud service. {@link #isRunning} is true between onCreate and onDestroy.
 */
public class ReadAloudService extends Service {
    public static boolean isRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
