// Stand-in for Play Core's AppUpdateManager. No store is reached: it answers "no update available"
// unless a test's own call sets what the store offers. Starting the flexible flow downloads the
// update at once (install status 11 to the listeners); b() completes it.
// a = registerListener, b = completeUpdate, c = getAppUpdateInfo, d = startUpdateFlowForResult.
package u2;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

import Y1.i_2;

public class b_2 {
    /** What the store offers: 1 no update, 2 available, 3 in progress. Only tests change these. */
    public static int availability = 1;
    public static int availableVersionCode;
    public static boolean flexibleAllowed;

    private final String packageName;
    private final List<x2.b_2> listeners = new ArrayList<>();
    private static int installStatus;

    b_2(Context context) {
        packageName = context.getPackageName();
    }

    public void a(x2.b_2 listener) {
        listeners.add(listener);
    }

    /** Installs the downloaded update: from now on none is offered. */
    public void b() {
        if (installStatus == 11) {
            availability = 1;
            setStatus(4);
        }
    }

    public i_2 c() {
        i_2 task = new i_2();
        task.complete(new a_2(packageName, availability, installStatus), null);
        return task;
    }

    public boolean d(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!info.c(type)) {
            return false;
        }
        availability = 3;
        setStatus(2);
        new Handler(Looper.getMainLooper()).post(() -> setStatus(11));
        return true;
    }

    private void setStatus(int status) {
        installStatus = status;
        for (x2.b_2 listener : listeners) {
            listener.a(new InstallState(status));
        }
    }
}
