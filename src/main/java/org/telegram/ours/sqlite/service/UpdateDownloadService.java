/*
 * Android service that holds one download manager in a static field, so other code reads it
 * through getManager instead of binding, and onBind returns null. onCreate builds the manager,
 * onDestroy stops its tasks and clears the field, and each start command replaces it with a new
 * one.
 */
package org.telegram.ours.sqlite.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.telegram.ours.sqlite.UpdateDownloadManager;

public class UpdateDownloadService extends Service {

    public static UpdateDownloadManager manager = null;

    public static UpdateDownloadManager getManager() {
        return manager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        manager = new UpdateDownloadManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null)
            manager.stopAllTask();
        // Clearing the field after stopping makes getManager return null once the service is gone.
        manager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // onCreate has already set the field, so the else branch normally runs: each start stops
        // the current manager's tasks and builds a new manager, and START_STICKY asks the system
        // to recreate the service if it is killed.
        if (manager == null) {
            manager = new UpdateDownloadManager(this);
        } else {
            if (manager != null) {
                manager.stopAllTask();
                manager = null;
            }
            manager = new UpdateDownloadManager(this);
        }
        return START_STICKY;
    }

}
