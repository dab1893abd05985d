// Stand-in for Play Core's AppUpdateManager. No store is reached: it answers "no update available"
// unless a test's own call sets what the store offers. Starting the flexible flow downloads the
// update at once (install status 11 to the listeners); completeUpdate() completes it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    /** What the store offers: 1 no update, 2 available, 3 in progress. Only tests change these. */
    public static int availability = 1;
    public static int availableVersionCode;
    public static boolean flexibleAllowed;

    private final String packageName;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private static int installStatus;

    AppUpdateManager(Context context) {
        packageName = context.getPackageName();
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** Installs the downloaded update: from now on none is offered. */
    public void completeUpdate() {
        if (installStatus == 11) {
            availability = 1;
            setStatus(4);
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Task<AppUpdateInfo> task = new Task<>();
        task.complete(new AppUpdateInfo(packageName, availability, installStatus), null);
        return task;
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(type)) {
            return false;
        }
        availability = 3;
        setStatus(2);
        new Handler(Looper.getMainLooper()).post(() -> setStatus(11));
        return true;
    }

    private void setStatus(int status) {
        installStatus = status;
        for (InstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(new InstallState(status));
        }
    }
}
