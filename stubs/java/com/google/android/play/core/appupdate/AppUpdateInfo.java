// Stand-in for Play Core's AppUpdateInfo: update type 0 is flexible; updateAvailability is 1 (none),
// 2 (available) or 3 (in progress).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int availability;
    private final int installStatus;

    AppUpdateInfo(String packageName, int availability, int installStatus) {
        this.packageName = packageName;
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int availableVersionCode() {
        // Read live from a static field, not fixed when the info is made as in Play Core.
        return AppUpdateManager.availableVersionCode;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return availability == 2 && (type != 0 || AppUpdateManager.flexibleAllowed);
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return availability;
    }
}
