package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Stand-in for React Native's HeadlessJsTaskService. No JS runtime is built here: the service takes the task its
 * subclass names, keeps the wake lock while it lives, and reports the task started.
 */
public abstract class HeadlessJsTaskService extends Service {
    private static final String TAG = "HeadlessJsTaskService";
    private static PowerManager.WakeLock wakeLock;

    protected abstract HeadlessJsTaskConfig getTaskConfig(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig config = getTaskConfig(intent);
        if (config == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        acquireWakeLockNow(this);
        // The task is only logged and the service never stops itself, where React Native's runs it
        // and stops once its tasks finish.
        Log.i(TAG, "Started headless JS task " + config.getTaskKey());
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (HeadlessJsTaskService.class) {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Takes a partial wake lock (one for the whole process) so the device stays awake until the task runs. */
    public static synchronized void acquireWakeLockNow(Context context) {
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, HeadlessJsTaskService.class.getCanonicalName());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }
}
